/*
 * Holds the views of a form: a root ConstraintLayout, a SimpleDraweeView, two EmojiEditText
 * inputs, two SwitchCompat toggles, two RecyclerViews, a TextView and a Button. The constructor
 * assigns each one once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;

public final class EmojiEditBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final SimpleDraweeView avatarView;

  public final EmojiEditText nameInput;

  public final EmojiEditText bioInput;

  public final SwitchCompat firstSwitch;

  public final TextView titleText;

  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final Button submitButton;

  public final SwitchCompat secondSwitch;

  /**
   * nameInput and bioInput, firstSwitch and secondSwitch, and firstList and secondList can each
   * only be told apart by position. secondSwitch comes last, after submitButton, not next to
   * firstSwitch.
   */
  public EmojiEditBinding(ConstraintLayout root, SimpleDraweeView avatarView,
      EmojiEditText nameInput, EmojiEditText bioInput, SwitchCompat firstSwitch,
      TextView titleText, RecyclerView firstList, RecyclerView secondList, Button submitButton,
      SwitchCompat secondSwitch) {
    this.root = root;
    this.avatarView = avatarView;
    this.nameInput = nameInput;
    this.bioInput = bioInput;
    this.firstSwitch = firstSwitch;
    this.titleText = titleText;
    this.firstList = firstList;
    this.secondList = secondList;
    this.submitButton = submitButton;
    this.secondSwitch = secondSwitch;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

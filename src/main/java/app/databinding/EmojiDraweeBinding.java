/*
 * Bundles a root ConstraintLayout with two EmojiTextView fields, two plain TextViews, a
 * SimpleDraweeView, a FrameLayout and a divider View, all fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;

public final class EmojiDraweeBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final EmojiTextView nameText;

  public final FrameLayout contentFrame;

  public final SimpleDraweeView avatarView;

  public final TextView timeText;

  public final EmojiTextView contentText;

  public final TextView countText;

  public final View dividerView;

  /**
   * nameText and contentText are both EmojiTextView, and timeText and countText are both TextView,
   * so the compiler cannot catch a swap within either pair.
   */
  public EmojiDraweeBinding(ConstraintLayout root, EmojiTextView nameText,
      FrameLayout contentFrame, SimpleDraweeView avatarView, TextView timeText,
      EmojiTextView contentText, TextView countText, View dividerView) {
    this.root = root;
    this.nameText = nameText;
    this.contentFrame = contentFrame;
    this.avatarView = avatarView;
    this.timeText = timeText;
    this.contentText = contentText;
    this.countText = countText;
    this.dividerView = dividerView;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

/*
 * View binding for a profile card under a ConstraintLayout root. It holds top and bottom panels, a
 * circular avatar, an icon, an action row and button, six texts and two Lottie animations; all
 * fields are set once, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.nama.ui.CircleImageView;
import com.airbnb.lottie.LottieAnimationView;

public final class ProfileDetailBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final LottieAnimationView animOne;

  public final LottieAnimationView animTwo;

  public final Button actionButton;

  public final ConstraintLayout bottomPanel;

  public final LinearLayout actionRow;

  public final CircleImageView avatarImage;

  public final TextView ageText;

  public final TextView cityText;

  public final ConstraintLayout topPanel;

  public final TextView descText;

  public final FrameLayout frame;

  public final TextView levelText;

  public final ImageView iconImage;

  public final TextView nameText;

  public final TextView tagText;

  /**
   * animOne comes second and animTwo last, and the bottom panel is passed before the top panel.
   * The six TextViews run age, city, desc, level, name, tag; any reordering among them compiles
   * unnoticed.
   */
  public ProfileDetailBinding(ConstraintLayout rootView,
      LottieAnimationView animOne, ConstraintLayout bottomPanel,
      ConstraintLayout topPanel, FrameLayout frame, CircleImageView avatarImage,
      ImageView iconImage, LinearLayout actionRow, Button actionButton,
      TextView ageText, TextView cityText, TextView descText, TextView levelText,
      TextView nameText, TextView tagText, LottieAnimationView animTwo) {
    this.rootView = rootView;
    this.animOne = animOne;
    this.animTwo = animTwo;
    this.actionButton = actionButton;
    this.bottomPanel = bottomPanel;
    this.actionRow = actionRow;
    this.avatarImage = avatarImage;
    this.ageText = ageText;
    this.cityText = cityText;
    this.topPanel = topPanel;
    this.descText = descText;
    // frame is the one FrameLayout argument and comes fourth, after both panels.
    this.frame = frame;
    this.levelText = levelText;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.tagText = tagText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

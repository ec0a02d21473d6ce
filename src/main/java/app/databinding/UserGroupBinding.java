package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.obvovik.lanling.feature.view.DecorationLazyLayout;
import com.obvovik.lanling.view.UserAvatarDraweeView;

import androidx.viewbinding.ViewBinding;

/**
 * effectView here is com.airbnb.lottie.LottieAnimationView, not the view package's class of the
 * same name. Code written for the other bindings' Lottie views cannot take it interchangeably.
 */
public final class UserGroupBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final UserAvatarDraweeView avatarView;

  public final DecorationLazyLayout decorationView;

  public final ConstraintLayout infoPanel;

  public final Group contentGroup;

  public final AppCompatImageView badgeImage;

  public final LottieAnimationView effectView;

  public final TextView nameText;

  public final TextView levelText;

  public final TextView dateText;

  public final View dividerView;

  /**
   * The three TextView parameters, nameText, levelText and dateText, bind by position only. root
   * and infoPanel are both ConstraintLayout and must not be swapped, since getRoot returns root.
   */
  public UserGroupBinding(ConstraintLayout root, UserAvatarDraweeView avatarView,
      DecorationLazyLayout decorationView, ConstraintLayout infoPanel, Group contentGroup,
      AppCompatImageView badgeImage, LottieAnimationView effectView, TextView nameText,
      TextView levelText, TextView dateText, View dividerView) {
    this.root = root;
    this.avatarView = avatarView;
    this.decorationView = decorationView;
    this.infoPanel = infoPanel;
    this.contentGroup = contentGroup;
    this.badgeImage = badgeImage;
    this.effectView = effectView;
    this.nameText = nameText;
    this.levelText = levelText;
    this.dateText = dateText;
    this.dividerView = dividerView;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

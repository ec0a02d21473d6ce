/*
 * Holds a ConstraintLayout root with a UserAvatarDraweeView, a DecorationLazyLayout, two
 * TextViews, an AppCompatImageView and a UserNameTextView. It also holds both a
 * LottieAnimationView and an SVGAImageView, so two animation libraries serve this one layout.
 * getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.opensource.svgaplayer.SVGAImageView;
import com.obvovik.lanling.feature.view.DecorationLazyLayout;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.view.text.UserNameTextView;

import androidx.viewbinding.ViewBinding;

public final class UserProfileBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final UserAvatarDraweeView avatarView;

  public final DecorationLazyLayout decorationView;

  public final TextView levelText;

  public final AppCompatImageView badgeImage;

  public final UserNameTextView userNameView;

  public final TextView subtitleText;

  public final LottieAnimationView effectView;

  public final SVGAImageView svgaView;

  /**
   * levelText and subtitleText share the TextView type and bind by position alone, while each of
   * the other parameters is declared with its own type.
   */
  public UserProfileBinding(ConstraintLayout root, UserAvatarDraweeView avatarView,
      DecorationLazyLayout decorationView, TextView levelText, AppCompatImageView badgeImage,
      UserNameTextView userNameView, TextView subtitleText, LottieAnimationView effectView,
      SVGAImageView svgaView) {
    this.root = root;
    this.avatarView = avatarView;
    this.decorationView = decorationView;
    this.levelText = levelText;
    this.badgeImage = badgeImage;
    this.userNameView = userNameView;
    this.subtitleText = subtitleText;
    this.effectView = effectView;
    this.svgaView = svgaView;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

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
 * ripple here is com.airbnb.lottie.LottieAnimationView, not the view package's class of the
 * same name. Code written for the other bindings' Lottie views cannot take it interchangeably.
 */
public final class UserGroupBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final UserAvatarDraweeView avatar;

  public final DecorationLazyLayout avatarDecoration;

  public final ConstraintLayout clRoot;

  public final Group groupUser;

  public final AppCompatImageView muteIcon;

  public final LottieAnimationView ripple;

  public final TextView tvCharmNum;

  public final TextView tvNickName;

  public final TextView tvSeatType;

  public final View vLine;

  /**
   * The three TextView parameters, tvCharmNum, tvNickName and tvSeatType, bind by position only. root
   * and clRoot are both ConstraintLayout and must not be swapped, since getRoot returns root.
   */
  public UserGroupBinding(ConstraintLayout root, UserAvatarDraweeView avatar,
      DecorationLazyLayout avatarDecoration, ConstraintLayout clRoot, Group groupUser,
      AppCompatImageView muteIcon, LottieAnimationView ripple, TextView tvCharmNum,
      TextView tvNickName, TextView tvSeatType, View vLine) {
    this.root = root;
    this.avatar = avatar;
    this.avatarDecoration = avatarDecoration;
    this.clRoot = clRoot;
    this.groupUser = groupUser;
    this.muteIcon = muteIcon;
    this.ripple = ripple;
    this.tvCharmNum = tvCharmNum;
    this.tvNickName = tvNickName;
    this.tvSeatType = tvSeatType;
    this.vLine = vLine;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

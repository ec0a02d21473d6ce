/*
 * Holds a root ConstraintLayout with a LottieAnimationView, a UserAvatarDraweeView, a
 * FadeInTextView, two FrameLayouts, two ImageViews, a RecyclerView and an AnimView. Two separate
 * animation players, Lottie and AnimView, therefore sit in one layout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qgame.animplayer.AnimView;
import com.airbnb.lottie.LottieAnimationView;
import com.obvovik.lanling.view.UserAvatarDraweeView;
import com.obvovik.lanling.widget.FadeInTextView;

import androidx.viewbinding.ViewBinding;

public final class FadeInBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final LottieAnimationView effectView;

  public final UserAvatarDraweeView avatarView;

  public final FadeInTextView messageText;

  public final FrameLayout contentFrame;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final RecyclerView listView;

  public final FrameLayout overlayFrame;

  public final AnimView animView;

  /**
   * contentFrame and overlayFrame are both FrameLayout, and iconFirst and iconSecond are both
   * ImageView, so argument order alone decides which field each lands in.
   */
  public FadeInBinding(ConstraintLayout root, LottieAnimationView effectView,
      UserAvatarDraweeView avatarView, FadeInTextView messageText, FrameLayout contentFrame,
      ImageView iconFirst, ImageView iconSecond, RecyclerView listView, FrameLayout overlayFrame,
      AnimView animView) {
    this.root = root;
    this.effectView = effectView;
    this.avatarView = avatarView;
    this.messageText = messageText;
    this.contentFrame = contentFrame;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.listView = listView;
    this.overlayFrame = overlayFrame;
    this.animView = animView;
  }

  /**
   * Returns root, the first constructor argument, which is the view a caller adds to its parent.
   */
  @Override
  public View getRoot() {
    return root;
  }
}

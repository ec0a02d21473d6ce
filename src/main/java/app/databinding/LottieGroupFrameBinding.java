/*
 * Holds a FrameLayout root with two LottieAnimationViews, an inner FrameLayout, a Group, an
 * ImageView and a TextView, all fixed by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class LottieGroupFrameBinding implements ViewBinding {
  public final FrameLayout root;

  public final LottieAnimationView effectView;

  public final LottieAnimationView overlayView;

  public final FrameLayout contentFrame;

  public final Group contentGroup;

  public final ImageView iconImage;

  public final TextView labelText;

  /**
   * effectView and overlayView are both LottieAnimationView, and root and contentFrame are both
   * FrameLayout. Swapping either pair compiles, and swapping the frames changes what getRoot
   * returns.
   */
  public LottieGroupFrameBinding(FrameLayout root, LottieAnimationView effectView,
      LottieAnimationView overlayView, FrameLayout contentFrame, Group contentGroup,
      ImageView iconImage, TextView labelText) {
    this.root = root;
    this.effectView = effectView;
    this.overlayView = overlayView;
    this.contentFrame = contentFrame;
    this.contentGroup = contentGroup;
    this.iconImage = iconImage;
    this.labelText = labelText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

/*
 * Keeps a FrameLayout root with a LottieAnimationView, three ImageViews and two TextViews supplied
 * by the caller, and getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class FrameLottieBinding implements ViewBinding {
  public final FrameLayout root;

  public final LottieAnimationView effectView;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * iconFirst, iconSecond and iconThird are all ImageView, and titleText and subtitleText are both
   * TextView. Their order in the call is the only thing that places them.
   */
  public FrameLottieBinding(FrameLayout root, LottieAnimationView effectView,
      ImageView iconFirst, ImageView iconSecond, ImageView iconThird, TextView titleText,
      TextView subtitleText) {
    this.root = root;
    this.effectView = effectView;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

/*
 * Holds a FrameLayout root with two LottieAnimationViews, an inner FrameLayout, a Group and a
 * TextView. Two getters return lottieIcon and labelText under other names, so code using either
 * name works on the same view objects.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;

public final class LottieGroupBinding implements ViewBinding {
  public final FrameLayout root;

  public final LottieAnimationView effectView;

  public final FrameLayout frameContainer;

  /**
   * Changing this Group's visibility applies to each view it references in the layout, which can
   * include other fields of this binding.
   */
  public final Group contentGroup;

  public final LottieAnimationView lottieIcon;

  public final TextView labelText;

  public LottieGroupBinding(FrameLayout root, LottieAnimationView effectView,
      FrameLayout frameContainer, Group contentGroup, LottieAnimationView lottieIcon,
      TextView labelText) {
    this.root = root;
    this.effectView = effectView;
    this.frameContainer = frameContainer;
    this.contentGroup = contentGroup;
    this.lottieIcon = lottieIcon;
    this.labelText = labelText;
  }

  /** The real-person animation: the same view as lottieIcon. */
  public LottieAnimationView getRealPersonAnima() {
    return lottieIcon;
  }

  /** The certification button: the same view as labelText. */
  public TextView getTvCertification() {
    return labelText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

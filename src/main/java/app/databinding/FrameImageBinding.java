/*
 * Keeps a FrameLayout root, an inner FrameLayout, two ImageViews and three TextViews passed in by
 * the caller. getRoot returns the outer frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FrameImageBinding implements ViewBinding {
  public final FrameLayout root;

  public final FrameLayout leftFrame;

  public final ImageView imageLeft;

  public final ImageView imageRight;

  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;

  /**
   * root and leftFrame share the FrameLayout type, and the images and the texts each share a type
   * too, so a misordered call still compiles.
   */
  public FrameImageBinding(FrameLayout root, FrameLayout leftFrame, ImageView imageLeft,
      ImageView imageRight, TextView firstText, TextView secondText, TextView thirdText) {
    this.root = root;
    this.leftFrame = leftFrame;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

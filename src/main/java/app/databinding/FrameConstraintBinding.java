/*
 * Wraps a FrameLayout root that holds a ConstraintLayout body, an inner FrameLayout and two
 * TextViews. getRoot returns the outer FrameLayout, not bodyLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameConstraintBinding implements ViewBinding {
  public final FrameLayout root;

  public final ConstraintLayout bodyLayout;

  public final FrameLayout contentFrame;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * root and contentFrame are both FrameLayout, so passing them in the wrong order makes getRoot
   * return the inner frame.
   */
  public FrameConstraintBinding(FrameLayout root, ConstraintLayout bodyLayout,
      FrameLayout contentFrame, TextView titleText, TextView subtitleText) {
    this.root = root;
    this.bodyLayout = bodyLayout;
    this.contentFrame = contentFrame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

/*
 * Holds a FrameLayout root with two SimpleDraweeView images, an ImageView, a TextView and a
 * ConstraintLayout Guideline, each set once by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.facebook.drawee.view.SimpleDraweeView;

import androidx.viewbinding.ViewBinding;

public final class FrameDraweeBinding implements ViewBinding {
  public final FrameLayout root;

  public final SimpleDraweeView avatarView;

  public final SimpleDraweeView coverView;

  public final ImageView iconView;

  public final TextView labelText;

  /**
   * A Guideline draws nothing. From code it can only be moved, for example with
   * setGuidelinePercent, which shifts any views constrained to it.
   */
  public final Guideline guideline;

  public FrameDraweeBinding(FrameLayout root, SimpleDraweeView avatarView,
      SimpleDraweeView coverView, ImageView iconView, TextView labelText, Guideline guideline) {
    this.root = root;
    this.avatarView = avatarView;
    this.coverView = coverView;
    this.iconView = iconView;
    this.labelText = labelText;
    this.guideline = guideline;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

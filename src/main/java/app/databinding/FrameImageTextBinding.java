/*
 * Holds a FrameLayout root with one ImageView and five TextViews, all public and final after
 * construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FrameImageTextBinding implements ViewBinding {
  public final FrameLayout root;

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView infoText;

  public final TextView countText;

  public final TextView actionText;

  /**
   * The five TextView parameters are told apart only by position: titleText, subtitleText,
   * infoText, countText and actionText, in that order. A wrong order compiles and fills the wrong
   * fields.
   */
  public FrameImageTextBinding(FrameLayout root, ImageView iconImage, TextView titleText,
      TextView subtitleText, TextView infoText, TextView countText, TextView actionText) {
    this.root = root;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
    this.countText = countText;
    this.actionText = actionText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

/*
 * View binding over a FrameLayout with one icon and three texts, all final and set in the
 * constructor; getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class FrameTextBinding implements androidx.viewbinding.ViewBinding {
  public final FrameLayout rootView;

  public final ImageView iconImage;

  public final TextView priceText;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * The three TextViews are taken by position: price, then subtitle, then title.
   */
  public FrameTextBinding(FrameLayout rootView, ImageView iconImage,
      TextView priceText, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

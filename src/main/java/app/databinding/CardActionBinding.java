/*
 * View binding over a RelativeLayout root that exposes one button, four images and four texts as
 * final fields set once by the constructor; getRoot hands back that root.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CardActionBinding implements androidx.viewbinding.ViewBinding {
  public final RelativeLayout rootView;

  public final Button actionButton;

  public final ImageView avatarImage;

  public final ImageView badgeImage;

  public final ImageView iconImage;

  public final ImageView coverImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView timeText;

  public final TextView priceText;

  /**
   * Arguments bind by position. The four ImageViews share one type, as do the four TextViews, so
   * swapping two of them still compiles and shows content in the wrong view.
   */
  public CardActionBinding(RelativeLayout rootView, Button actionButton,
      ImageView avatarImage, ImageView badgeImage, ImageView iconImage,
      ImageView coverImage, TextView titleText, TextView subtitleText,
      TextView timeText, TextView priceText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.iconImage = iconImage;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.priceText = priceText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

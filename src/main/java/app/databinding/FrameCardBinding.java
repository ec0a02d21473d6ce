/*
 * View binding for a FrameLayout card with two images, a button and two texts; bind resolves each
 * child by id, and getRoot returns the frame.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class FrameCardBinding implements androidx.viewbinding.ViewBinding {
  public final FrameLayout rootView;

  public final Button actionButton;

  public final ImageView leftImage;

  public final ImageView rightImage;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Both ImageViews and both TextViews share a type, so their argument order must be kept.
   */
  public FrameCardBinding(FrameLayout rootView, ImageView leftImage, ImageView rightImage,
      Button actionButton, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /** Binds the "turn notifications on" dialog: close image, picture, open button and texts. */
  public static FrameCardBinding bind(View root) {
    // Ids map by position: close goes to leftImage, notification_image to rightImage,
    // openNotification to actionButton, then subtitle and title. A missing id leaves its field
    // null, and a root that is not a FrameLayout throws ClassCastException.
    return new FrameCardBinding((FrameLayout) root,
        root.findViewById(com.weldeto.haitangjiaoyou.R.id.close),
        root.findViewById(com.weldeto.haitangjiaoyou.R.id.notification_image),
        root.findViewById(com.weldeto.haitangjiaoyou.R.id.openNotification),
        root.findViewById(com.weldeto.haitangjiaoyou.R.id.notification_subtitle),
        root.findViewById(com.weldeto.haitangjiaoyou.R.id.notification_title));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

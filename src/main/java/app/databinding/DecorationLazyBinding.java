/*
 * Groups a root ConstraintLayout with two DecorationLazyLayout views, seven TextViews, three
 * ImageViews, a FrameLayout, a LinearLayout row and a ProgressBar. Callers build it by passing
 * each view in constructor order. getRoot returns the root for attaching to a parent.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvovik.lanling.feature.view.DecorationLazyLayout;

import androidx.viewbinding.ViewBinding;

public final class DecorationLazyBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView titleText;

  /**
   * lazyLeft and lazyRight have the same type, so which one holds which view depends only on
   * argument order.
   */
  public final DecorationLazyLayout lazyLeft;

  public final DecorationLazyLayout lazyRight;

  public final TextView subtitleText;

  public final ImageView imageTop;

  public final ImageView imageBottom;

  public final FrameLayout frame;

  public final TextView infoText;

  public final ImageView badgeImage;

  public final TextView nameText;

  public final TextView dateText;

  public final LinearLayout actionRow;

  public final ProgressBar progress;

  public final TextView countText;

  public final TextView hintText;

  /**
   * The seven TextView and three ImageView parameters bind by position alone, so reordering
   * arguments compiles but fills the wrong fields.
   */
  public DecorationLazyBinding(ConstraintLayout root, TextView titleText,
      DecorationLazyLayout lazyLeft, DecorationLazyLayout lazyRight, TextView subtitleText,
      ImageView imageTop, ImageView imageBottom, FrameLayout frame, TextView infoText,
      ImageView badgeImage, TextView nameText, TextView dateText, LinearLayout actionRow,
      ProgressBar progress, TextView countText, TextView hintText) {
    this.root = root;
    this.titleText = titleText;
    this.lazyLeft = lazyLeft;
    this.lazyRight = lazyRight;
    this.subtitleText = subtitleText;
    this.imageTop = imageTop;
    this.imageBottom = imageBottom;
    this.frame = frame;
    this.infoText = infoText;
    this.badgeImage = badgeImage;
    this.nameText = nameText;
    this.dateText = dateText;
    this.actionRow = actionRow;
    this.progress = progress;
    this.countText = countText;
    this.hintText = hintText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

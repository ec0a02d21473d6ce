/*
 * View binding for a FrameLayout screen with an icon, a pull-to-refresh list and two texts, all
 * fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class SwipeListBinding implements androidx.viewbinding.ViewBinding {
  public final FrameLayout rootView;

  public final ImageView iconImage;

  public final RecyclerView itemList;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * subtitleText is passed before titleText, and both are TextView, so their order must be kept.
   */
  public SwipeListBinding(FrameLayout rootView, ImageView iconImage,
      RecyclerView itemList, SwipeRefreshLayout refreshLayout,
      TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.itemList = itemList;
    this.refreshLayout = refreshLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  /**
   * Returns the same rootView as getRoot but typed as FrameLayout, so callers need no cast.
   */
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

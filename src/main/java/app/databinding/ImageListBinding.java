/*
 * View binding for a ConstraintLayout with four icons, a list and a title; each view is set once
 * in the constructor, and getRoot returns the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageListBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconFour;

  public final ImageView iconOne;

  public final ImageView iconThree;

  public final ImageView iconTwo;

  public final RecyclerView itemList;

  public final TextView titleText;

  /**
   * The icons arrive in the order four, one, three, two. All are ImageViews, so a caller passing
   * them in the order one to four compiles but puts each in the wrong field.
   */
  public ImageListBinding(ConstraintLayout rootView, ImageView iconFour,
      ImageView iconOne, ImageView iconThree, ImageView iconTwo,
      RecyclerView itemList, TextView titleText) {
    this.rootView = rootView;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.itemList = itemList;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}

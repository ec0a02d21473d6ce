/*
 * View binding for a tab screen under a ConstraintLayout root. It holds a cover image, title, name
 * and time texts, counter texts, two Lottie animations, an info layout, a lazy decoration layout,
 * a list and a ViewPager2. The root is kept in rootLayout, and getRoot returns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.obvovik.lanling.feature.view.DecorationLazyLayout;

public final class HomeTabBinding implements androidx.viewbinding.ViewBinding {
  public final ConstraintLayout rootLayout;

  public final LottieAnimationView animOne;

  public final LottieAnimationView animTwo;

  public final TextView countFive;

  public final TextView countFour;

  public final TextView countOne;

  public final TextView countThree;

  public final TextView hostWarning;

  public final QMUILinearLayout infoLayout;

  public final DecorationLazyLayout lazyLayout;

  public final ImageView coverImage;

  public final RecyclerView itemList;

  public final TextView nameText;

  public final TextView timeText;

  public final ViewPager2 pager;

  public final TextView titleText;

  /**
   * The views in the order of their ids, as LantaRenAuctionFragment passes them. All the counts are
   * TextView, as are nameText, timeText and titleText, so a wrong order still compiles.
   */
  public HomeTabBinding(ConstraintLayout rootView, ImageView coverImage,
      TextView titleText, DecorationLazyLayout lazyLayout, TextView nameText,
      TextView timeText, QMUILinearLayout infoLayout, TextView countOne,
      TextView countTwo, TextView countThree, TextView countFour,
      LottieAnimationView animOne, TextView countFive, RecyclerView itemList,
      LottieAnimationView animTwo, ViewPager2 pager) {
    // The root parameter is named rootView but stored in rootLayout, the field that getRoot reads.
    this.rootLayout = rootView;
    // animOne is passed before countFive and animTwo after itemList, so the two Lottie views are
    // split across the argument list.
    this.animOne = animOne;
    this.animTwo = animTwo;
    this.countFive = countFive;
    this.countFour = countFour;
    this.countOne = countOne;
    this.countThree = countThree;
    // The countTwo argument is stored in hostWarning; no field is named countTwo, so the second
    // counter is read through hostWarning.
    this.hostWarning = countTwo;
    this.infoLayout = infoLayout;
    this.lazyLayout = lazyLayout;
    this.coverImage = coverImage;
    this.itemList = itemList;
    this.nameText = nameText;
    this.timeText = timeText;
    this.pager = pager;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }
}

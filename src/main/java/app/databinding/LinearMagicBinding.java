/*
 * Holds a LinearLayout root with a ConstraintLayout panel, three ImageButtons, a Group, three
 * ImageViews, a MagicIndicator and a ViewPager, a LottieAnimationView, a ProgressBar, a second
 * LinearLayout, two TextViews and a divider View. Its root field is named rootRow, and getRoot
 * returns it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;

public final class LinearMagicBinding implements ViewBinding {
  public final LinearLayout rootRow;

  public final LottieAnimationView effectView;

  public final ImageButton backButton;

  public final ImageButton moreButton;

  public final ConstraintLayout contentPanel;

  public final ImageButton shareButton;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
   * references in the layout, so changing contentGroup can show or hide several of these fields at
   * once.
   */
  public final Group contentGroup;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  /**
   * tabIndicator and pager are separate views, and this binding does not connect them, so the tabs
   * follow page changes only once a caller links the two.
   */
  public final MagicIndicator tabIndicator;

  public final ProgressBar loadingBar;

  public final LinearLayout footerRow;

  public final TextView titleText;

  public final TextView subtitleText;

  public final View dividerView;

  public final ViewPager pager;

  public LinearMagicBinding(LinearLayout rootRow, LottieAnimationView effectView,
      ImageButton backButton, ImageButton moreButton, ConstraintLayout contentPanel,
      ImageButton shareButton, Group contentGroup, ImageView iconFirst, ImageView iconSecond,
      ImageView iconThird, MagicIndicator tabIndicator, ProgressBar loadingBar,
      LinearLayout footerRow, TextView titleText, TextView subtitleText, View dividerView,
      ViewPager pager) {
    this.rootRow = rootRow;
    this.effectView = effectView;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.contentPanel = contentPanel;
    this.shareButton = shareButton;
    this.contentGroup = contentGroup;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.tabIndicator = tabIndicator;
    this.loadingBar = loadingBar;
    this.footerRow = footerRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
    this.pager = pager;
  }

  @Override
  public View getRoot() {
    return rootRow;
  }
}

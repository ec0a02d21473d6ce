/*
 * Bundles a caller-supplied ConstraintLayout root with a TextView, a MagicIndicator and a
 * ViewPager in public final fields. getRoot returns the root for attaching.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.viewbinding.ViewBinding;

public final class ConstraintMagicPagerBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView createRoom;

  public final MagicIndicator tabLayout;

  public final ViewPager viewPager;

  public ConstraintMagicPagerBinding(ConstraintLayout root, TextView titleText,
      MagicIndicator tabIndicator, ViewPager pager) {
    this.root = root;
    // The constructor parameter titleText is stored as createRoom, tabIndicator as tabLayout and
    // pager as viewPager.
    this.createRoom = titleText;
    this.tabLayout = tabIndicator;
    this.viewPager = pager;
  }

  @Override
  public View getRoot() {
    return root;
  }
}

package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Holds a ViewPager and a MagicIndicator as separate fields. This class does not connect them, set
 * an adapter or attach listeners, so callers do all of that after construction.
 */
public final class IndicatorPagerBinding implements ViewBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final android.widget.TextView titleText;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.ImageView icon;
    /**
     * A nested ConstraintLayout, not the root; getRoot always returns rootLayout.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout tabLayout;
    public final android.widget.LinearLayout tabList;
    /**
     * backButton is an ImageButton, unlike the ImageView icons beside it.
     */
    public final android.widget.ImageButton backButton;
    public final net.lucode.hackware.magicindicator.MagicIndicator indicator;
    public final androidx.viewpager.widget.ViewPager pager;
    public final android.widget.ImageView closeIcon;
    public final android.widget.TextView countText;

    public IndicatorPagerBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.TextView titleText, android.widget.FrameLayout contentFrame, android.widget.ImageView icon, androidx.constraintlayout.widget.ConstraintLayout tabLayout, android.widget.LinearLayout tabList, android.widget.ImageButton backButton, net.lucode.hackware.magicindicator.MagicIndicator indicator, androidx.viewpager.widget.ViewPager pager, android.widget.ImageView closeIcon, android.widget.TextView countText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentFrame = contentFrame;
        this.icon = icon;
        this.tabLayout = tabLayout;
        this.tabList = tabList;
        this.backButton = backButton;
        this.indicator = indicator;
        this.pager = pager;
        this.closeIcon = closeIcon;
        this.countText = countText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}

/*
 * Holds a LinearLayout root with two icons, a ViewPager, a MagicIndicator and two plain dividers;
 * the constructor stores its arguments, and nothing here looks views up.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding implements ViewBinding {
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ImageView iconLeft;
    public final android.view.View divider;
    public final android.widget.ImageView iconRight;
    public final androidx.viewpager.widget.ViewPager pager;
    public final net.lucode.hackware.magicindicator.MagicIndicator indicator;
    public final android.view.View bottomDivider;

    /**
     * divider and bottomDivider are both View, and iconLeft and iconRight are both ImageView, so a
     * swapped pair compiles and binds the wrong view.
     */
    public TabPagerBinding(android.widget.LinearLayout rootLayout, android.widget.ImageView iconLeft, android.view.View divider, android.widget.ImageView iconRight, androidx.viewpager.widget.ViewPager pager, net.lucode.hackware.magicindicator.MagicIndicator indicator, android.view.View bottomDivider) {
        this.rootLayout = rootLayout;
        this.iconLeft = iconLeft;
        this.divider = divider;
        this.iconRight = iconRight;
        this.pager = pager;
        this.indicator = indicator;
        this.bottomDivider = bottomDivider;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}

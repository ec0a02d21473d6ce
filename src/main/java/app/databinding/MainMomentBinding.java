/*
 * Holds a FrameLayout root and its ViewPager; both come in through the constructor unchanged, and
 * this class sets no adapter on the pager.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class MainMomentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ViewPager pager;

    public MainMomentBinding(FrameLayout rootView, ViewPager pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}

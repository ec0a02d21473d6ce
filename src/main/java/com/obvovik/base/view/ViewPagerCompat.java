/*
 * Wraps ViewPager so that swiping can be switched off and one-argument page changes use a chosen
 * animation setting.
 */
package com.obvovik.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping, and the animation of page changes it is told, can be turned off.
 */
public class ViewPagerCompat extends ViewPager {

    private boolean mPagingEnabled = true;
    private boolean mSmoothScroll = true;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument form follows mSmoothScroll; the two-argument setCurrentItem keeps
        // its caller's choice.
        super.setCurrentItem(item, mSmoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While paging is off this returns false, so the pager never takes a drag from its
        // children and never scrolls from one itself.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}

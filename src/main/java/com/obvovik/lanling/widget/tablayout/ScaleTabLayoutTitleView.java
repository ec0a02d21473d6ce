/*
 * Implements the title callbacks of the magic indicator. Selection, deselection and the enter and
 * leave fractions of a swipe all go through show, which sets the scale and colour from one
 * fraction between 0 and 1. The content edges the indicator asks for are the view's bounds inside
 * its padding.
 */
package com.obvovik.lanling.widget.tablayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A tab title that grows to full size and takes the selected colour as its page comes in, and
 * shrinks to minScale with the normal colour as it leaves.
 */
public class ScaleTabLayoutTitleView extends TextView implements IMeasurablePagerTitleView {

    /**
     * This is the scale at fraction 0; at 0.75, an unselected title is three quarters of full
     * size.
     */
    private float mMinScale = 0.75f;
    /**
     * Both colours are 0 until set, and 0 is a fully transparent colour.
     */
    private int mNormalColor;
    private int mSelectedColor;

    public ScaleTabLayoutTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    private void show(float fraction) {
        // The scale is linear from mMinScale up to 1. With 0.75, a fraction of 0.4 gives 0.75 +
        // 0.25 * 0.4 = 0.85.
        float scale = mMinScale + (1f - mMinScale) * fraction;
        setScaleX(scale);
        setScaleY(scale);
        // The colour switches at the midpoint instead of blending; at exactly 0.5, the title
        // already takes the selected colour.
        setTextColor(fraction >= 0.5f ? mSelectedColor : mNormalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        show(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        show(0f);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leaving page at leavePercent 0.3 is shown at fraction 0.7, so it shrinks as the swipe
        // goes on.
        show(1f - leavePercent);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        show(enterPercent);
    }

    @Override
    public int getContentLeft() {
        // getLeft and the other edges are in the parent's coordinates and ignore the scale set in
        // show, so these are the edges of the unscaled view.
        return getLeft() + getPaddingLeft();
    }

    @Override
    public int getContentTop() {
        return getTop() + getPaddingTop();
    }

    @Override
    public int getContentRight() {
        return getRight() - getPaddingRight();
    }

    @Override
    public int getContentBottom() {
        return getBottom() - getPaddingBottom();
    }
}

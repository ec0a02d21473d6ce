/*
 * Draws one dot per page in a row centred horizontally in the view and tells a listener which dot
 * was tapped. The pager drives it through IPagerNavigator: onPageSelected moves the selection and
 * redraws, notifyDataSetChanged remeasures, and the scroll and attach callbacks do nothing.
 * onMeasure, onDraw and the hit test all place dots in slots two max radii plus one spacing wide,
 * so a change to one must be matched in the others.
 */
package com.obvovik.lanling.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A row of dots for the pages of a pager: the selected dot is drawn at the full radius and in the
 * selected colour, the others smaller; tapping a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private int mCircleCount;
    private int mMaxRadius;
    private int mMinRadius;
    private int mCircleSpacing;
    private int mNormalCircleColor = 0xFF888888;
    private int mSelectedCircleColor = 0xFFFFFFFF;
    private int mSelectedIndex;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleClickListener mCircleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp, turned into pixels and cut down to whole pixels. At density 1.5
        // the radii are 6 and 4 (4.5 truncated) and the spacing is 12.
        mMaxRadius = (int) (4 * density);
        mMinRadius = (int) (3 * density);
        mCircleSpacing = (int) (8 * density);
    }

    public int getCircleCount() {
        return mCircleCount;
    }

    public void setCircleCount(int count) {
        // The selected index is not reset; if it falls outside the new count, no dot is drawn as
        // selected.
        mCircleCount = count;
        requestLayout();
    }

    public int getMaxRadius() {
        return mMaxRadius;
    }

    public void setMaxRadius(int maxRadius) {
        mMaxRadius = maxRadius;
        // The small radius is three quarters of the large one in integer arithmetic; for example,
        // 10 gives 7.
        mMinRadius = maxRadius * 3 / 4;
        requestLayout();
    }

    public int getCircleSpacing() {
        return mCircleSpacing;
    }

    public void setCircleSpacing(int circleSpacing) {
        mCircleSpacing = circleSpacing;
        requestLayout();
    }

    public int getNormalCircleColor() {
        return mNormalCircleColor;
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public int getSelectedCircleColor() {
        return mSelectedCircleColor;
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 5 dots with radius 8 and spacing 16 give 5*16 + 4*16 = 144 px plus padding.
        // Zero dots leave only the padding.
        int width = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing + getPaddingLeft() + getPaddingRight();
        int height = mMaxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int index) {
        float rowWidth = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        // Padding only enlarges the measured size; the row is centred in the whole width. With
        // width 144, the first centres are 8, 40 and 72.
        float left = (getWidth() - rowWidth) / 2f;
        return left + mMaxRadius + index * (mMaxRadius * 2 + mCircleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            boolean selected = i == mSelectedIndex;
            mPaint.setColor(selected ? mSelectedCircleColor : mNormalCircleColor);
            canvas.drawCircle(centerX(i), cy, selected ? mMaxRadius : mMinRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCircleClickListener == null || event.getAction() != MotionEvent.ACTION_UP) {
            // Without a listener, touches go to the parent. With one, every event is consumed so
            // that the gesture's ACTION_UP arrives here.
            return mCircleClickListener != null;
        }
        for (int i = 0; i < mCircleCount; i++) {
            // Only x is tested: each dot owns a band of radius plus half a spacing on each side,
            // so neighbouring bands meet midway. A tap outside all bands is still consumed.
            if (Math.abs(event.getX() - centerX(i)) <= mMaxRadius + mCircleSpacing / 2f) {
                mCircleClickListener.onClick(i);
                break;
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mSelectedIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}

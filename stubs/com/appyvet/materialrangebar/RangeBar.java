// Stand-in for the two-thumb range bar widget: integer pins between tickStart and tickEnd, dragged by touch.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    public interface OnRangeBarHandUpListener {
        void onRangeHandUp(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private float tickStart = 0f;
    private float tickEnd = 100f;
    private float minInterval = 0f;
    private float left = 0f;
    private float right = 100f;
    private boolean draggingLeft;
    private OnRangeBarChangeListener changeListener;
    private OnRangeBarHandUpListener handUpListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    /**
     * The layout's attributes go only to View; unlike the library, which reads settings such as
     * the tick range from XML, this stub starts at 0 to 100.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTickStart(float start) {
        tickStart = start;
        setRangePinsByValue(left, right);
    }

    public void setTickEnd(float end) {
        tickEnd = end;
        setRangePinsByValue(left, right);
    }

    /** The smallest distance the two pins keep. */
    public void setCircleMinInterval(float interval) {
        minInterval = interval;
    }

    public void setRangePinsByValue(float leftValue, float rightValue) {
        left = Math.max(tickStart, Math.min(leftValue, tickEnd));
        right = Math.max(left, Math.min(rightValue, tickEnd));
        invalidate();
        notifyChange();
    }

    public String getLeftPinValue() {
        return String.valueOf(Math.round(left));
    }

    public String getRightPinValue() {
        return String.valueOf(Math.round(right));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeBarHandUpListener(OnRangeBarHandUpListener listener) {
        handUpListener = listener;
    }

    private float valueAt(float x) {
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float fraction = Math.max(0f, Math.min(1f, (x - getPaddingLeft()) / width));
        return Math.round(tickStart + fraction * (tickEnd - tickStart));
    }

    private float xOf(float value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float span = tickEnd - tickStart;
        return getPaddingLeft() + (span <= 0 ? 0 : (value - tickStart) / span * width);
    }

    /**
     * A pin's index is its value minus tickStart, as if the tick interval were one; the library
     * has setTickInterval, this stub has none.
     */
    private void notifyChange() {
        if (changeListener != null) {
            changeListener.onRangeChangeListener(this, Math.round(left - tickStart), Math.round(right - tickStart), getLeftPinValue(), getRightPinValue());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - left) <= Math.abs(value - right);
                // fall through: the nearer pin moves to the touch at once
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    left = Math.max(tickStart, Math.min(value, right - minInterval));
                } else {
                    right = Math.min(tickEnd, Math.max(value, left + minInterval));
                }
                invalidate();
                notifyChange();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handUpListener != null) {
                    handUpListener.onRangeHandUp(this, Math.round(left - tickStart), Math.round(right - tickStart), getLeftPinValue(), getRightPinValue());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(4f);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        paint.setColor(0xFFFF5050);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, 16f, paint);
        canvas.drawCircle(xOf(right), y, 16f, paint);
    }
}

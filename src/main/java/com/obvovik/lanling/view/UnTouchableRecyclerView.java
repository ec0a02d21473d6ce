/*
 * Keeps the list from reacting to touch itself: it never intercepts a gesture from its rows and
 * never consumes one, so the list cannot be scrolled by finger.
 */
package com.obvovik.lanling.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that takes no touches, so they reach the view it sits in.
 */
public class UnTouchableRecyclerView extends RecyclerView {

    public UnTouchableRecyclerView(Context context) {
        super(context);
    }

    public UnTouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false on ACTION_DOWN means this view is sent no further events of that
        // gesture.
        return false;
    }
}

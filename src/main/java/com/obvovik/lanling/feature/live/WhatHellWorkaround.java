/*
 * Keeps the activity's content view height equal to the bottom of the visible window area, so the
 * view shrinks and grows as that area changes. The constructor registers the object both as a
 * lifecycle observer and as a global layout listener on the content view. onStateChanged removes
 * both registrations on destroy.
 */
package com.obvovik.lanling.feature.live;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.Lifecycle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class WhatHellWorkaround implements LifecycleEventObserver, ViewTreeObserver.OnGlobalLayoutListener {
    public FragmentActivity activity;
    public View contentView;
    public ViewGroup.LayoutParams contentLayoutParams;
    public int lastVisibleBottom;

    public WhatHellWorkaround(FragmentActivity activity) {
        this.activity = activity;
        View contentView = activity.findViewById(android.R.id.content);
        // If the activity has no content view, nothing is registered and the view and params
        // fields stay null.
        if (contentView != null) {
            activity.getLifecycle().addObserver(this);
            this.contentView = contentView;
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            contentLayoutParams = contentView.getLayoutParams();
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // The cast requires the activity's lifecycle to be a LifecycleRegistry.
            LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) activity.getLifecycle();
            lifecycleRegistry.removeObserver(this);
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    // Sizes the content view to the bottom of the visible window frame.
    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(rect);
        int visibleBottom = rect.bottom;
        // Changing the height and requesting layout fires another global layout, and comparing
        // with the last bottom stops that from looping; lastVisibleBottom starts at 0, so the
        // first callback always applies, e.g. a bottom of 2000 sets the height to 2000 and a later
        // 1200 shrinks it to 1200.
        if (visibleBottom != lastVisibleBottom) {
            // Mutates the params object captured in the constructor instead of fetching it again.
            contentLayoutParams.height = visibleBottom;
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }
}

package com.obvovik.lanling.widget;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * A FlexboxLayoutManager for lists that show all their rows: it never scrolls.
 */
public class UnScrollableFlexboxLayoutManager extends FlexboxLayoutManager {

    public UnScrollableFlexboxLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}

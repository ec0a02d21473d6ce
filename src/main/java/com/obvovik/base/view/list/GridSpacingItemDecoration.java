/*
 * Sets item offsets in a RecyclerView grid so cells are evenly spaced, with each gap split between
 * neighbouring columns.
 */
package com.obvovik.base.view.list;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns, in dp; with includeEdge the outer
 * edges get the gap too.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    private final float horizontalSpacing;
    private final float verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge) {
        this(spanCount, (float) horizontalSpacing, (float) verticalSpacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, float horizontalSpacing, float verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        // Spacing arrives in dp and is stored in pixels using the system display density.
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.horizontalSpacing = horizontalSpacing * density;
        this.verticalSpacing = verticalSpacing * density;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter position or no columns nothing is offset; the second check also prevents
        // a modulo by zero.
        if (position < 0 || spanCount <= 0) {
            return;
        }
        // Every item is taken as one span wide.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with 3 columns and 12px spacing: left/right offsets are 12/4, 8/8 and 4/12,
            // so every column uses 16px and each inner gap is 4+8=12.
            outRect.left = (int) (horizontalSpacing - column * horizontalSpacing / spanCount);
            outRect.right = (int) ((column + 1) * horizontalSpacing / spanCount);
            if (position < spanCount) {
                outRect.top = (int) verticalSpacing;
            }
            outRect.bottom = (int) verticalSpacing;
        } else {
            // With the same 3 columns and 12px: 0/8, 4/4 and 8/0, so the outer edges get nothing
            // and the inner gaps are still 12.
            outRect.left = (int) (column * horizontalSpacing / spanCount);
            outRect.right = (int) (horizontalSpacing - (column + 1) * horizontalSpacing / spanCount);
            // Only rows after the first get a top gap.
            if (position >= spanCount) {
                outRect.top = (int) verticalSpacing;
            }
        }
    }
}

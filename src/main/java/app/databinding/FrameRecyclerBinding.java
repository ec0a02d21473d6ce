/*
 * Holds a FrameLayout root with a RecyclerView and a text view named emptyText; the constructor
 * stores the three views it is given, and getRoot returns the FrameLayout.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FrameRecyclerBinding implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final android.widget.TextView emptyText;

    public FrameRecyclerBinding(android.widget.FrameLayout rootLayout, androidx.recyclerview.widget.RecyclerView list, android.widget.TextView emptyText) {
        this.rootLayout = rootLayout;
        this.list = list;
        this.emptyText = emptyText;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}

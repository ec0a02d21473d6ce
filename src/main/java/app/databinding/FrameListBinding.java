/*
 * Lets callers pass a list and a text view around as one object together with their FrameLayout
 * root. The fields are final, and the constructor sets them once without checking for null.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * A RecyclerView plus an emptyText view under a FrameLayout root. getRoot() returns root.
 */
public final class FrameListBinding implements ViewBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    /**
     * recyclerView and emptyText differ in type, so passing them in the wrong order fails to
     * compile.
     */
    public FrameListBinding(FrameLayout root, RecyclerView recyclerView, TextView emptyText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

/*
 * Holds a FrameLayout root, a nested EmptyLayoutBinding and a RecyclerView, set once by the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Pairs the empty-state layout with a RecyclerView under a FrameLayout root.
 */
public final class ListPageBinding implements ViewBinding {
    public final FrameLayout root;
    public final EmptyLayoutBinding emptyLayout;
    public final RecyclerView recyclerview;

    /**
     * The parameter named header is stored as emptyLayout and list as recyclerview. getRoot()
     * returns root, not the nested binding's root.
     */
    public ListPageBinding(FrameLayout root, EmptyLayoutBinding header, RecyclerView list) {
        this.root = root;
        this.emptyLayout = header;
        this.recyclerview = list;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

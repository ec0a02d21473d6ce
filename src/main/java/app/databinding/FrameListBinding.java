package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import i.e0.a_2;

/**
 * A RecyclerView plus an emptyText view under a FrameLayout root. a() returns root.
 */
public final class FrameListBinding implements a_2 {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final TextView emptyText;

    public FrameListBinding(FrameLayout root, RecyclerView recyclerView, TextView emptyText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    public View a() {
        return root;
    }
}

package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import i.e0.a_2;

/**
 * One RecyclerView inside a LinearLayout root. a() returns the root, not the list.
 */
public final class RecyclerItemBinding implements a_2 {
    public final LinearLayout root;
    public final RecyclerView recyclerView;

    public RecyclerItemBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    public View a() {
        return root;
    }
}

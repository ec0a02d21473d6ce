package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import i.e0.a_2;

/**
 * Pairs a header of type ConversationCallFragment with a RecyclerView under a FrameLayout root.
 */
public final class ListPageBinding implements a_2 {
    public final FrameLayout root;
    public final ConversationCallFragment header;
    public final RecyclerView list;

    public ListPageBinding(FrameLayout root, ConversationCallFragment header, RecyclerView list) {
        this.root = root;
        this.header = header;
        this.list = list;
    }

    @Override
    public View a() {
        return root;
    }
}

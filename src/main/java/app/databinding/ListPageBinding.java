package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Pairs a header of type ConversationCallFragment with a RecyclerView under a FrameLayout root.
 */
public final class ListPageBinding implements ViewBinding {
    public final FrameLayout root;
    public final ConversationCallFragment header;
    public final RecyclerView list;

    public ListPageBinding(FrameLayout root, ConversationCallFragment header, RecyclerView list) {
        this.root = root;
        this.header = header;
        this.list = list;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

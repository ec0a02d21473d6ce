package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.LinearLayout header;
    /**
     * A nested binding object, not a View; its views are reached through its own fields.
     */
    public final app.databinding.EmptyStateBinding emptyView;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final android.widget.TextView emptyText;
    /**
     * The SwipeRefreshLayout is a field, not the root; getRoot returns the FrameLayout.
     */
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(android.widget.FrameLayout rootLayout, android.widget.LinearLayout header, app.databinding.EmptyStateBinding emptyView, androidx.recyclerview.widget.RecyclerView list, android.widget.TextView emptyText, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.header = header;
        this.emptyView = emptyView;
        this.list = list;
        this.emptyText = emptyText;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}

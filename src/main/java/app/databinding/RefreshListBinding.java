/*
 * Binds the refresh_list layout: inflate builds the tree with no parent and hands the root to
 * bind, which binds the nested permission_layout first, builds the binding from five id lookups,
 * then copies three of the final fields into mutable alias fields. Each alias holds the same
 * object as its final counterpart, so either name reaches the same view or nested binding.
 */
package app.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class RefreshListBinding implements ViewBinding {
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.LinearLayout header;
    public final app.databinding.EmptyStateBinding emptyView;
    public final androidx.recyclerview.widget.RecyclerView list;
    public final android.widget.TextView emptyText;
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

    /** The names the nearby list reads: the permission prompt, the refresh layout and the list. */
    public app.databinding.EmptyStateBinding permissionLayout;
    /**
     * Set only by bind; a binding built by calling the constructor directly leaves all three alias
     * fields null.
     */
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
    public androidx.recyclerview.widget.RecyclerView recyclerview;

    public static RefreshListBinding inflate(android.view.LayoutInflater inflater) {
        // With a null parent the root gets no LayoutParams from its XML, so whoever adds it to a
        // container must supply them.
        return bind(inflater.inflate(com.weldeto.haitangjiaoyou.R.layout.refresh_list, null, false));
    }

    public static RefreshListBinding bind(View rootView) {
        // Bound once and kept in a local so that emptyView and permissionLayout end up as the same
        // EmptyStateBinding instance rather than two bindings over one view.
        app.databinding.EmptyStateBinding emptyView =
                app.databinding.EmptyStateBinding.bind(rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.permission_layout));
        // The cast throws ClassCastException if the root is not a FrameLayout; the lookups are not
        // null-checked, so a missing id leaves its field null.
        RefreshListBinding binding = new RefreshListBinding(
                (android.widget.FrameLayout) rootView,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.header),
                emptyView,
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.recyclerview),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.empty_text),
                rootView.findViewById(com.weldeto.haitangjiaoyou.R.id.swipe_refresh_layout));
        // The aliases are assigned after construction because the constructor takes no parameters
        // for them; copying from the final fields keeps each pair identical.
        binding.permissionLayout = emptyView;
        binding.swipeRefreshLayout = binding.refreshLayout;
        binding.recyclerview = binding.list;
        return binding;
    }
}

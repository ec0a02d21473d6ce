/*
 * Inflates the fragment_av_room_sublist layout, checks that four required children are present and
 * builds the binding from them. inflate looks the children up by id in a fixed order and stops at
 * the first one it cannot find, throwing NullPointerException with that view's name. The inflated
 * root is cast to SwipeRefreshLayout and stored as swipeRefresh.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldeto.haitangjiaoyou.R;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot() returns swipeRefresh, which is the inflated root itself.
 */
public final class AvRoomSublistBinding implements ViewBinding {
    public final SwipeRefreshLayout swipeRefresh;
    public final AppCompatTextView emptyTip;
    public final RecyclerView list;
    public final FrameLayout statusLayout;
    /**
     * Found by the swipe_refresh id, while swipeRefresh is the cast root; the two are the same
     * object only if the root itself carries that id.
     */
    public final SwipeRefreshLayout refreshLayout;

    public AvRoomSublistBinding(SwipeRefreshLayout swipeRefresh, AppCompatTextView emptyText,
            RecyclerView recyclerView, FrameLayout statusLayout,
            SwipeRefreshLayout refreshLayout) {
        this.swipeRefresh = swipeRefresh;
        this.emptyTip = emptyText;
        this.list = recyclerView;
        this.statusLayout = statusLayout;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public View getRoot() {
        return swipeRefresh;
    }

    public static AvRoomSublistBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root, unattached, so its
        // layout_ attributes are not applied until something adds it to a parent.
        View root = inflater.inflate(R.layout.fragment_av_room_sublist, null, false);
        // Name of the first required child that is missing from the layout.
        String name;
        // name is set just before each lookup, so a break leaves it holding the view that was not
        // found; if empty_text exists but recycler_view does not, the message ends in
        // recyclerView.
        missingId: {
            name = "emptyText";
            AppCompatTextView emptyText = root.findViewById(R.id.empty_text);
            if (emptyText == null) {
                break missingId;
            }
            name = "recyclerView";
            RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
            if(recyclerView == null) {
                break missingId;
            }
            name = "statusLayout";
            FrameLayout statusLayout = root.findViewById(R.id.status_layout);
            if(statusLayout == null) {
                break missingId;
            }
            name = "swipeRefresh";
            SwipeRefreshLayout refreshLayout = root.findViewById(R.id.swipe_refresh);
            if(refreshLayout == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root element is not a SwipeRefreshLayout.
            return new AvRoomSublistBinding((SwipeRefreshLayout) root, emptyText, recyclerView,
                    statusLayout, refreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}

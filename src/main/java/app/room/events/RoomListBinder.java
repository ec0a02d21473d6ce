/*
 * Sets up a two-column room list and its presenter. It also registers a main-thread RoomListEvent
 * handler through AppEventBus with the context. The handler drops events meant for other request
 * tags, shows or hides the empty view by total, and forwards the event to the binder's
 * handleEvent.
 */
package app.room.events;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvovik.base.event.AppEventBus;
import com.obvovik.base.event.SimpleEventHandler;
import com.obvovik.base.view.list.SafeStaggeredGridLayoutManager;
import com.obvovik.lanling.event.room.RoomListEvent;
import com.obvovik.lanling.feature.room.model.RoomItem;

import app.list.BaseListPresenter;

import app.list.DataAdapter;
import app.list.ListData;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class RoomListBinder extends BaseListPresenter {

    public RoomListBinder(Context context, ListData<RoomItem, Object> listData, DataAdapter<RoomItem> adapter, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(context, listData, adapter, refreshLayout, recyclerView);
    }

    public static RoomListBinder bindRoomList(final Context context, final ListData<RoomItem, Object> listData, SwipeRefreshLayout refreshLayout, final RecyclerView recyclerView, final TextView emptyView, final DataAdapter<RoomItem> adapter) {
        // Two vertical columns in a staggered grid.
        recyclerView.setLayoutManager(new SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With no item animator, list changes apply without animation.
        recyclerView.setItemAnimator(null);
        final RoomListBinder binder = new RoomListBinder(context, listData, adapter, refreshLayout, recyclerView);
        emptyView.setText("暂无更多房间");
        AppEventBus.bindContainerAndHandler(context, new SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onEvent(RoomListEvent event) {
                // Events for another request tag are ignored, so lists sharing the bus do not take
                // each other's results.
                if (event.isNotFromThisRequestTag(listData.getRequestTag())) {
                    return;
                }
                // A total of zero or less shows the empty view; this runs before handleEvent
                // updates the list.
                if (event.getTotal() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                binder.handleEvent(event);
            }
        });
        return binder;
    }

}

/*
 * Connects a paging ListData to a DataAdapter, with an optional refresh layout, list and empty
 * view. Pull to refresh and every refresh-style method query the first page, while a scroll that
 * leaves the list unable to move further down queries the next page. Every event method funnels
 * into handleEvent, which clears the loading flag, stops the spinner, redraws the adapter and then
 * updates the empty state. Callers change the list's contents through ListData; the presenter only
 * reacts to the events that follow.
 */
package app.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvovik.base.event.BaseEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Binds a {@link ListData} to its adapter and views: pull to refresh asks for the first page,
 * scrolling to the end for the next one, and each list event shows what the pages hold.
 */
public class BaseListPresenter<Item, Extra> {

    protected final Context context;
    protected final ListData<Item, Extra> listData;
    protected final DataAdapter<Item> adapter;
    protected final SwipeRefreshLayout swipeRefreshLayout;
    protected final RecyclerView recyclerView;
    protected final View emptyView;
    /**
     * Two pairs of empty-state callbacks; updateEmptyView runs the matching Runnable first and
     * then the matching Kotlin function, each only if it is set.
     */
    public Runnable onEmptyShow;
    public Runnable onEmptyHide;
    public Function0<Unit> onShowEmpty;
    public Function0<Unit> onHideEmpty;

    public BaseListPresenter(Context context, ListData<Item, Extra> listData, DataAdapter<Item> adapter,
                             SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView) {
        this(context, listData, adapter, swipeRefreshLayout, recyclerView, null);
    }

    public BaseListPresenter(Context context, ListData<Item, Extra> listData, DataAdapter<Item> adapter,
                             SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, View emptyView) {
        this.context = context;
        this.listData = listData;
        this.adapter = adapter;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        // The adapter gets ListData's own page list, not a copy, so pages loaded into it appear
        // after a notify with no further hand-over.
        adapter.setData(listData.listPageInfo.getDataList());
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this::refresh);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    // canScrollVertically(1) is false once the bottom is reached, and onScrolled
                    // fires on each scroll step, so load may run several times for one arrival at
                    // the bottom.
                    if (!view.canScrollVertically(1)) {
                        load();
                    }
                }
            });
        }
    }

    /** Run when the list turns out empty. */
    public Function0<Unit> getListTitleEmptyCallback() {
        return onShowEmpty;
    }

    /**
     * These accessors share the onShowEmpty and onHideEmpty fields, so setting through either name
     * replaces what the other set.
     */
    public void setListTitleEmptyCallback(Function0<Unit> callback) {
        onShowEmpty = callback;
    }

    /** Run when the list turns out not empty. */
    public Function0<Unit> getListTitleNotEmptyCallback() {
        return onHideEmpty;
    }

    public void setListTitleNotEmptyCallback(Function0<Unit> callback) {
        onHideEmpty = callback;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void refresh() {
        listData.queryFirstPage();
    }

    /**
     * start, loadData and reset all query the first page, exactly as refresh does.
     */
    public void start() {
        refresh();
    }

    public void loadData() {
        refresh();
    }

    public void reset() {
        refresh();
    }

    public void load() {
        listData.queryNextPage();
    }

    public void handleEvent(BaseEvent event) {
        // The event itself is not read: any event, whether its load worked or not, clears
        // isLoading and stops the spinner.
        listData.isLoading = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /** Shows the empty view (and runs the empty callbacks) when the list holds nothing, else hides it. */
    public void updateEmptyView() {
        // Emptiness comes from ListData's page info, not from the adapter, so header views do not
        // count.
        boolean empty = listData.listPageInfo.isEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        // E.g. an empty list with an emptyView set makes the view VISIBLE, then runs onEmptyShow,
        // then onShowEmpty.
        Runnable onEmpty = empty ? onEmptyShow : onEmptyHide;
        Function0<Unit> onEmptyChanged = empty ? onShowEmpty : onHideEmpty;
        if (onEmpty != null) {
            onEmpty.run();
        }
        if (onEmptyChanged != null) {
            onEmptyChanged.invoke();
        }
    }

    /** The adapter's items were changed directly: refreshes the empty view. */
    public void onDataChanged() {
        updateEmptyView();
    }

    /**
     * Each of the following event methods does exactly what handleEvent does.
     */
    public void handleListEvent(BaseEvent event) {
        handleEvent(event);
    }

    public void onFriendListEvent(BaseEvent event) {
        handleEvent(event);
    }

    public void handleItemEvent(BaseEvent event) {
        handleEvent(event);
    }

    public void refresh(BaseEvent event) {
        handleEvent(event);
    }

    public void onDataLoaded(BaseEvent event) {
        handleEvent(event);
    }

    public void onListEvent(BaseEvent event) {
        handleEvent(event);
    }

    public void onDataLoad(BaseEvent event) {
        handleEvent(event);
    }

    public void processEvent(BaseEvent event) {
        handleEvent(event);
    }
}

package prirolio.controller

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.list.DataAdapter
import app.list.ListData
import com.obvovik.base.event.BaseEventWithTag

/**
 * Pages one dress list (avatar frames, mounts, effects or rings) into its grid: pull to refresh
 * reloads the first page, scrolling to the end loads the next, and each page shows the list or
 * the empty placeholder.
 */
@Suppress("UNCHECKED_CAST")
class DressListController(
    context: Context,
    listData: ListData<*, *>,
    adapter: DataAdapter<Any>,
    swipeRefreshLayout: SwipeRefreshLayout?,
    recyclerView: RecyclerView?
) : BaseListPresenter<Any?, Any?>(context, listData as ListData<Any?, Any?>, adapter as DataAdapter<Any?>,
    swipeRefreshLayout, recyclerView) {

    var onEmpty: (() -> Unit)?
        get() = onShowEmpty
        set(value) {
            onShowEmpty = value
        }

    var onNotEmpty: (() -> Unit)?
        get() = onHideEmpty
        set(value) {
            onHideEmpty = value
        }

    /** True for the page events of this controller's list. */
    fun isFromThisList(event: BaseEventWithTag) = event.isFromThisRequestTag(listData.requestTag)
}

typealias MountController = DressListController

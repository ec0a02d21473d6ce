package app.visitor.event

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.list.DataAdapter
import app.list.ListData

/**
 * The paged visitor (or footprint) list with its empty view. A set [onRefresh] replaces the
 * default reload of the first page.
 */
@Suppress("UNCHECKED_CAST")
class VisitorListPresenter(
    context: Context,
    listData: ListData<*, *>,
    adapter: DataAdapter<*>,
    swipeRefreshLayout: SwipeRefreshLayout?,
    recyclerView: RecyclerView?,
    emptyView: View?
) : BaseListPresenter<Any, Any>(context, listData as ListData<Any, Any>, adapter as DataAdapter<Any>, swipeRefreshLayout, recyclerView, emptyView) {

    var onRefresh: (() -> Unit)? = null

    override fun refresh() {
        val action = onRefresh
        if (action != null) action() else super.refresh()
    }

    object ListRefresher {
        fun refresh(listData: ListData<*, *>) {
            listData.queryFirstPage()
        }
    }
}

/** The footprint list uses the same presenter. */
typealias VisitorListController = VisitorListPresenter

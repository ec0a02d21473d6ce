/*
 * A BaseListPresenter fixed to ActiveUserItem rows that passes every constructor argument straight
 * to the base class and adds no behaviour of its own.
 */
package moment.detail.comment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.feed.item.card.ActiveUserItem
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter

/**
 * LikeListHandler calls this class's inherited handleListEvent and updateEmptyView.
 */
class LikeListController(
        context: Context,
        listData: ListData<ActiveUserItem, Any>,
        adapter: MultiTypeAdapter<ActiveUserItem>,
        swipeRefreshLayout: SwipeRefreshLayout,
        recyclerView: RecyclerView,
        emptyLayout: View
) : BaseListPresenter<ActiveUserItem, Any>(
        context, listData, adapter, swipeRefreshLayout, recyclerView, emptyLayout
)

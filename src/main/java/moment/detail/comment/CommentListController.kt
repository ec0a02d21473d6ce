/*
 * A BaseListPresenter fixed to MomentCommentItem rows that passes every constructor argument
 * straight to the base class and adds no behaviour of its own.
 */
package moment.detail.comment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.feed.item.card.MomentCommentItem
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter

/**
 * CommentListHandler calls this class's inherited handleListEvent and updateEmptyView.
 */
class CommentListController(
        context: Context,
        listData: ListData<MomentCommentItem, Any>,
        adapter: MultiTypeAdapter<MomentCommentItem>,
        swipeRefreshLayout: SwipeRefreshLayout,
        recyclerView: RecyclerView,
        emptyLayout: View
) : BaseListPresenter<MomentCommentItem, Any>(
        context, listData, adapter, swipeRefreshLayout, recyclerView, emptyLayout
)

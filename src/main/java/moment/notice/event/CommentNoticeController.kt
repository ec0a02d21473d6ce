package moment.notice.event

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter
import app.moment.feed.item.notice.CommentNoticeItem

class CommentNoticeController(
    context: Context,
    listData: ListData<CommentNoticeItem, Any>,
    adapter: MultiTypeAdapter<CommentNoticeItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListPresenter<CommentNoticeItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView) {

    var showEmptyCallback: (() -> Unit)?
        get() = onShowEmpty
        set(value) {
            onShowEmpty = value
        }

    var hideEmptyCallback: (() -> Unit)?
        get() = onHideEmpty
        set(value) {
            onHideEmpty = value
        }
}

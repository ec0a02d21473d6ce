package moment.notice.event

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.BaseListPresenter
import app.list.ListData
import app.list.MultiTypeAdapter
import app.moment.feed.item.notice.LikeNoticeItem

class LikeNoticeController(
    context: Context,
    listData: ListData<LikeNoticeItem, Any>,
    adapter: MultiTypeAdapter<LikeNoticeItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListPresenter<LikeNoticeItem, Any>(context, listData, adapter, swipeRefreshLayout, recyclerView) {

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

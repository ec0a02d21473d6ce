/*
 * Specializes NoticeListController for CommentNoticeItem, passing the context, list data, adapter,
 * swipe-refresh layout and recycler view straight to it; it adds no members, so every list
 * behavior comes from the base class.
 */
package moment.notice.event

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ListData
import app.list.MultiTypeAdapter
import app.moment.feed.item.notice.CommentNoticeItem

class CommentNoticeController(
    context: Context,
    listData: ListData<CommentNoticeItem, Any>,
    adapter: MultiTypeAdapter<CommentNoticeItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : NoticeListController<CommentNoticeItem>(context, listData, adapter, swipeRefreshLayout, recyclerView)

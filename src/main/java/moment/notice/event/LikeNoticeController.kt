/*
 * Specializes NoticeListController for LikeNoticeItem, passing the context, list data, adapter,
 * swipe-refresh layout and recycler view straight to it; it adds no members, so all list behavior
 * comes from the base class.
 */
package moment.notice.event

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.list.ListData
import app.list.MultiTypeAdapter
import app.moment.feed.item.notice.LikeNoticeItem

class LikeNoticeController(
    context: Context,
    listData: ListData<LikeNoticeItem, Any>,
    adapter: MultiTypeAdapter<LikeNoticeItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : NoticeListController<LikeNoticeItem>(context, listData, adapter, swipeRefreshLayout, recyclerView)

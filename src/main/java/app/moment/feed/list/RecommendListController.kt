/*
 * Declares the recommend list's controller. It adds nothing to PageEventHandler except one
 * companion-level FeedBrowseTracker keyed "recommend", whose browsed positions MomentEventHandler
 * clears on each RecommendListEvent.
 */
package app.moment.feed.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.feed.item.UserFeedItem
import moment.publish.FeedBrowseTracker
import app.list.ListData
import app.list.MultiTypeAdapter

class RecommendListController(
    context: Context,
    listData: ListData<UserFeedItem, Any>,
    adapter: MultiTypeAdapter<UserFeedItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : PageEventHandler(context, listData, adapter, swipeRefreshLayout, recyclerView) {

    companion object {
        val RECOMMEND_HOLDER = FeedBrowseTracker("recommend")
    }
}

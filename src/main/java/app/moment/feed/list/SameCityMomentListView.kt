/*
 * A same-city variant of the feed list presenter that adds one FeedBrowseTracker tagged
 * "same_city". It is held in the companion object, so every instance and the event handler share
 * its browsed positions.
 */
package app.moment.feed.list

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.feed.item.UserFeedItem
import moment.publish.FeedBrowseTracker
import app.list.ListData
import app.list.MultiTypeAdapter

class SameCityMomentListView(
    context: Context,
    listData: ListData<UserFeedItem, Any>,
    adapter: MultiTypeAdapter<UserFeedItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : MomentListView(context, listData, adapter, swipeRefreshLayout, recyclerView) {

    companion object {
        val sameCityTag: FeedBrowseTracker = FeedBrowseTracker("same_city")
    }
}

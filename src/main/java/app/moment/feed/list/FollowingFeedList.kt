/*
 * Defines the following-feed list, a MomentListView built from caller-supplied data, adapter and
 * views, with one FeedBrowseTracker, tagged "following", for all its instances.
 */
package app.moment.feed.list

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import moment.publish.FeedBrowseTracker

import app.moment.feed.item.UserFeedItem

import app.list.MultiTypeAdapter
import app.list.ListData

class FollowingFeedList(context: Context, listData: ListData<UserFeedItem, Any>,
             adapter: MultiTypeAdapter<UserFeedItem>,
                refreshView: SwipeRefreshLayout,
    recyclerView: RecyclerView) : MomentListView(context, listData, adapter, refreshView, recyclerView) {

    /**
     * Companion state is shared by every FollowingFeedList, so a reset of listCache reaches every
     * instance.
     */
    companion object {
        val listCache = FeedBrowseTracker("following")
    }
}

/*
 * Defines the love-feed list, a MomentListView built from caller-supplied data, adapter and views,
 * with one FeedBrowseTracker, tagged "love", shared by all its instances.
 */
package app.moment.feed.list

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import moment.publish.FeedBrowseTracker

import app.moment.feed.item.UserFeedItem

import app.list.MultiTypeAdapter
import app.list.ListData

class LoveFeedList(context: Context, listData: ListData<UserFeedItem, Any>,
          adapter: MultiTypeAdapter<UserFeedItem>,
                   refreshView: SwipeRefreshLayout,
                   recyclerView: RecyclerView) : MomentListView(context, listData, adapter, refreshView, recyclerView) {

    companion object {
        val listCache = FeedBrowseTracker("love")

        /** The topic tabs' name for the same tracker. */
        val TOPIC_HOLDER get() = listCache
    }
}

/*
 * Lists a topic's feed items through BaseListPresenter and adds no behaviour of its own.
 * topicCache sits in the companion, so every controller instance shares one FeedBrowseTracker for
 * the "topic" scope; TopicFeedEventHandler clears its records on each list event.
 */
package app.topic.search

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.moment.feed.item.UserFeedItem
import moment.publish.FeedBrowseTracker
import app.list.BaseListPresenter

class TopicFeedController(
    context: Context,
    listData: app.list.ListData<UserFeedItem, Any>,
    adapter: app.list.MultiTypeAdapter<UserFeedItem>,
    swipeRefreshLayout: SwipeRefreshLayout,
    recyclerView: RecyclerView
) : BaseListPresenter<UserFeedItem, Any>(
    context,
    listData,
    adapter,
    swipeRefreshLayout,
    recyclerView
) {

    companion object {
        val topicCache = FeedBrowseTracker("topic")
    }
}

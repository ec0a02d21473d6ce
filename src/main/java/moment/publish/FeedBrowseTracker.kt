/*
 * Reports the feed rows a user has seen to analytics, once per adapter position. bindRecyclerView
 * keeps the list and adapter and asks for a report on every scroll state change, while
 * scheduleReport, refresh and onVisible ask for one directly. Each report walks the visible range,
 * skips positions already in browsedPositions, logs a feed_browse event for the rest and records
 * them. The set is only emptied by release, which onHidden also calls.
 */
package moment.publish

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.UserSession
import app.list.MultiTypeAdapter
import executor.AsyncTaskRunner
import display.AnalyticsManager
import app.moment.feed.item.UserFeedItem
import app.request.EventRequestFactory

class FeedBrowseTracker(val fromChannel: String) {

    var recyclerView: RecyclerView? = null
    var adapter: MultiTypeAdapter<UserFeedItem>? = null
    /**
     * Keyed by adapter position rather than feed id, so "seen" follows positions in the list.
     */
    val browsedPositions = HashSet<Int>()
    /**
     * Returns the same set, not a copy, so changes made through it affect deduplication.
     */
    val records get() = browsedPositions

    fun bindRecyclerView(recyclerview: RecyclerView, adapter: MultiTypeAdapter<UserFeedItem>) {
        this.recyclerView = recyclerview
        this.adapter = adapter
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs for every state change (dragging, settling, idle), so one fling can request
            // several passes; the position set keeps each row from being sent twice.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                AsyncTaskRunner.execute(Runnable { reportVisibleItems(this@FeedBrowseTracker) })
            }
        })
    }

    /**
     * bind, attach and bindAdapter all do exactly what bindRecyclerView does.
     */
    fun bind(recyclerview: RecyclerView, adapter: MultiTypeAdapter<UserFeedItem>) = bindRecyclerView(recyclerview, adapter)

    fun attach(recyclerview: RecyclerView, adapter: MultiTypeAdapter<UserFeedItem>) = bindRecyclerView(recyclerview, adapter)

    fun bindAdapter(recyclerview: RecyclerView, adapter: MultiTypeAdapter<UserFeedItem>) = bindRecyclerView(recyclerview, adapter)

    fun refresh() = scheduleReport()

    fun onVisible() = scheduleReport()

    fun onHidden() = release()

    /** Forgets which rows were reported, so they count as new when the list shows again. */
    fun release() = browsedPositions.clear()

    fun scheduleReport() {
        AsyncTaskRunner.execute(Runnable { reportVisibleItems(this) })
    }

    fun reportVisibleItems(tracker: FeedBrowseTracker) {
        try {
            val recyclerView = tracker.recyclerView ?: return
            val adapter = tracker.adapter ?: return
            // Needs a LinearLayoutManager; any other manager throws here, the catch below prints
            // it, and nothing is reported.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager

            // On an empty list both calls give RecyclerView.NO_POSITION (-1), so the loop runs
            // once with -1 and the bounds check skips it.
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()

            // Example: visible range 3..6 with 3 and 4 already recorded sends events only for 5
            // and 6, then records them.
            for (i in firstPosition..lastPosition) {
                if (tracker.browsedPositions.contains(i)) continue

                if (i < adapter.items.size && i >= 0) {
                    // Any item that is not a UserFeedItem throws and ends the whole pass, leaving
                    // later visible positions for the next pass.
                    val feedItem = adapter.items[i] as UserFeedItem
                    val currentUid = UserSession.instance.currentId
                    val feedId = feedItem.feed.id
                    val feedUid = feedItem.feed.uid
                    val createTime = feedItem.feed.createTime

                    tracker.sendBrowseEvent(feedId, feedUid, currentUid, createTime, tracker.fromChannel)
                    // Recorded only after the send, so a position whose send throws is tried again
                    // on the next pass.
                    tracker.browsedPositions.add(i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the event bundle through EventRequestFactory, adds the post time and source channel,
     * logs it only when an analytics tracker exists, and flushes either way.
     */
    fun sendBrowseEvent(
        feedId: String,
        feedUid: String,
        currentUid: String,
        createTime: String,
        fromChannel: String
    ) {
        val bundle: Bundle = EventRequestFactory.bundleOf("", feedId, "", feedUid)
        bundle.putString("", currentUid)
        bundle.putString("post_moments_time", createTime)
        bundle.putString("from_channel", fromChannel)
        val tracker = AnalyticsManager.getInstance().tracker
        if (tracker != null) {
            tracker.logEvent("feed_browse", bundle)
        }
        AnalyticsManager.getInstance().flush()
    }
}

/*
 * Keeps a FollowingFeedList in step with moment events delivered on the main thread. Each handler
 * finds the affected item in listData's page list, edits its counters or flags in place and tells
 * the adapter which rows changed. A list event reloads the list and resets the shared browse
 * tracker, while deletes and publishes ask the list to recheck its empty state.
 */
package app.moment.feed.list

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.SubscribeListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.obvovik.lanling.event.moment.publish.PublishEvent

import app.moment.feed.item.UserFeedItem

import display.AnalyticsManager
import app.list.MultiTypeAdapter
import app.list.ListData

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("unused")
class SubscribeFeedEventHandler(val list: FollowingFeedList,
         private val listData: ListData<UserFeedItem, Any>,
 private val recyclerView: RecyclerView,
private val adapter: MultiTypeAdapter<UserFeedItem>): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribeListEvent) {
        // Refresh first so the hasMore check below sees the reloaded page info.
        list.refresh(event)
        if (listData.listPageInfo.hasMore()) {
            recyclerView.scrollToPosition(0)
        }
        // This is the companion tracker, so the reset applies to every FollowingFeedList.
        FollowingFeedList.listCache.browsedPositions.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        // indexOfFirst gives -1 when no loaded item has this feed id, for example a moment not on
        // the current pages, and then nothing changes.
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }

        if (position != -1) {
            listData.listPageInfo.dataList[position].feed.apply {
                commentCount -= 1
            }
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            // The item is removed before the adapter is told about that single position, and
            // checkEmpty runs last so it sees the shortened list.
            listData.listPageInfo.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
            list.checkEmpty()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        // Matches on both feed id and author uid, so an event whose uid differs from the item's
        // user leaves it untouched.
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid && it.user.uid ==  event.uid}
        if (position != -1) {
            listData.listPageInfo.dataList[position].let { userFeedItem ->
                userFeedItem.feed.let {
                    // Toggles rather than sets: liked false with likeCount 10 becomes liked true
                    // with 11, and a second event returns it to false and 10.
                    it.liked = !it.liked
                    it.likeCount += (if (it.liked) 1 else -1)
                }
                // updateLikeView is given the position and the edited item instead of a full
                // adapter notify.
                list.updateLikeView(position, userFeedItem)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // A failed comment changes no counter.
        if (event.isFailed) return
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            listData.listPageInfo.dataList[position].feed.apply {
                commentCount += 1
            }
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PublishEvent) {
        val feed = event.item.feed
        val topics = event.item.topics
        val props = Bundle()
        if (feed.type.isNotBlank()) {
            props.putString("moment_type", feed.type)
        }
        // With no topics the tag is the literal string "null"; otherwise only the first topic's
        // name is sent.
        props.putString("tag", if (topics.isEmpty()) "null" else topics[0].topicName)
        AnalyticsManager.getInstance().analyticsTracker?.logEvent("post_moment", props)
        AnalyticsManager.getInstance().flush()
        // The analytics event is logged and flushed before the new item goes in at index 0, which
        // is then scrolled to smoothly.
        adapter.items.add(0, event.item)
        adapter.notifyItemInserted(0)
        recyclerView.smoothScrollToPosition(0)
        list.checkEmpty()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // A failed sollatix, or one that shows the verify-and-voice dialog instead, leaves every
        // item unmarked.
        if (event.isFailed) return
        if (event.showVerifyAndVoiceDialog) return
        // mark every feed of the accosted user and refresh the whole list
        listData.listPageInfo.dataList.forEachIndexed { _, userFeedItem ->
            if (userFeedItem.user.uid == event.uid) {
                userFeedItem.yetSollatix = true
            }
            adapter.notifyDataSetChanged()
        }
    }
}

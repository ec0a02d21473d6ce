/*
 * Keeps a LoveFeedList in step with moment events on the main thread. Items are looked up by feed
 * id and edited in place. A TopicFeedListEvent reloads the list and clears LoveFeedList's shared
 * browse tracker. Comment, delete, like and sollatix events adjust the loaded items and notify the
 * adapter.
 */
package app.moment.feed.list

import androidx.recyclerview.widget.RecyclerView

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.obvovik.lanling.event.topic.TopicFeedListEvent

import app.moment.feed.item.UserFeedItem

import app.list.MultiTypeAdapter
import app.list.ListData

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicFeedEventHandler(
    val list: LoveFeedList,
    private val listData: ListData<UserFeedItem, Any>,
    private val recyclerView: RecyclerView,
    private val adapter: MultiTypeAdapter<UserFeedItem>
): SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicFeedListEvent) {
        // The list is reloaded before hasMore is read so the check uses the new page info. The
        // list jumps to the top only when more pages remain.
        list.refresh(event)
        if (listData.listPageInfo.hasMore()) {
            recyclerView.scrollToPosition(0)
        }
        // This also clears what TOPIC_HOLDER returns, since both names refer to one object.
        LoveFeedList.listCache.browsedPositions.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }

        if (position != -1) {
            listData.listPageInfo.dataList[position].feed.apply {
                // Only the first matching item is changed; for example a count of 3 becomes 2.
                commentCount -= 1
            }
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            // The item is removed from the data list first, and then the adapter is told about
            // that one position.
            listData.listPageInfo.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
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
    fun onEvent(event: LikeMomentEvent) {
        // Both feed id and author uid must match. The like is toggled, so liked true with
        // likeCount 5 goes to false and 4.
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid && it.user.uid ==  event.uid}
        if (position != -1) {
            listData.listPageInfo.dataList[position].let { userFeedItem ->
                userFeedItem.feed.let {
                    it.liked = !it.liked
                    it.likeCount += (if (it.liked) 1 else -1)
                }
                list.updateLikeView(position, userFeedItem)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        // Failed events, and ones that show the verify-and-voice dialog, mark no items.
        if (event.isFailed) return
        if (event.showVerifyAndVoiceDialog) return
        // mark every feed of the accosted user and refresh the whole list
        listData.listPageInfo.dataList.forEachIndexed { _, userFeedItem ->
            if (userFeedItem.user.uid == event.uid) {
                // Every item by that uid is marked, not only the first one.
                userFeedItem.yetSollatix = true
            }
            adapter.notifyDataSetChanged()
        }
    }
}

/*
 * Keeps a topic feed list in step with moment events delivered on the main thread. List events go
 * to the controller. For the other events, the handler finds the matching item in listData's
 * dataList by feed id, changes its counters or flags in place, and tells the adapter which row to
 * redraw. Events for feeds that are not in the list are ignored, because indexOfFirst returns -1.
 */
package app.topic.search

import app.moment.feed.item.UserFeedItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import com.obvovik.lanling.event.topic.TopicFeedListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicFeedEventHandler(
    val controller: app.topic.search.TopicFeedController,
    val listData: app.list.ListData<UserFeedItem, Any>,
    val adapter: app.list.MultiTypeAdapter<UserFeedItem>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicFeedListEvent) {
        controller.handleEvent(event)
        // Clears the shared browse records after every list event that the controller handles.
        TopicFeedController.topicCache.records.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(deleteCommentEvent: DeleteCommentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == deleteCommentEvent.fid
        }
        if (position != -1) {
            val feed = listData.listPageInfo.dataList[position].feed
            feed.commentCount--
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(deleteMomentEvent: DeleteMomentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == deleteMomentEvent.fid
        }
        if (position != -1) {
            listData.listPageInfo.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(commentMomentEvent: CommentMomentEvent) {
        // A failed comment post leaves the count unchanged.
        if (commentMomentEvent.isFailed) {
            return
        }

        val position = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == commentMomentEvent.fid
        }
        if (position != -1) {
            val feed = listData.listPageInfo.dataList[position].feed
            feed.commentCount++
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(likeMomentEvent: LikeMomentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst {
            // Matches both the feed id and the author's uid, so an item is updated only when both
            // match.
            it.feed.id == likeMomentEvent.fid && it.user.uid == likeMomentEvent.uid
        }
        if (position != -1) {
            val momentItem = listData.listPageInfo.dataList[position]
            val feed = momentItem.feed
            // The like state is flipped instead of being read from the event, and the count then
            // moves by the new state: with count 5, going from unliked to liked gives 6, and going
            // from liked to unliked gives 4.
            feed.liked = !feed.liked
            feed.likeCount = feed.likeCount + (if (momentItem.feed.liked) 1 else -1)
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(momentSollatixEvent: MomentSollatixEvent) {
        // Skips failed events and events that need the verify/voice dialog shown.
        if (momentSollatixEvent.isFailed || momentSollatixEvent.showVerifyAndVoiceDialog) {
            return
        }

        // Marks every item whose author uid matches the event's uid, so all of that user's posts
        // in the list change together.
        listData.listPageInfo.dataList.forEachIndexed { index, momentItem ->
            if (momentItem.user.uid == momentSollatixEvent.uid) {
                momentItem.yetSollatix = true
            }
            adapter.notifyDataSetChanged()
        }
    }
}

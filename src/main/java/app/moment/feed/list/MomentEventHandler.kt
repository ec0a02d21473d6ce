/*
 * Keeps the recommend feed list in step with app-wide moment events. Each EventBus subscriber runs
 * on the main thread. Most of them find the matching UserFeedItem in listData's page list, change
 * it in place and tell the adapter or controller which rows to redraw. List reload events go to
 * the controller instead.
 */
package app.moment.feed.list

import androidx.recyclerview.widget.RecyclerView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.RecommendListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import app.moment.feed.item.UserFeedItem
import app.list.ListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentEventHandler(
    val controller: RecommendListController,
    val listData: ListData<UserFeedItem, Any>,
    val recyclerView: RecyclerView,
    val adapter: MultiTypeAdapter<UserFeedItem>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecommendListEvent) {
        // The controller updates the list first, so the emptiness check below sees the new page
        // state.
        controller.handleEvent(event)

        if (listData.listPageInfo.isEmpty()) {
            recyclerView.scrollToPosition(0)
        }
        // Clears the browse positions held by the shared RECOMMEND_HOLDER, so tracking starts over
        // for the reloaded list.
        RecommendListController.RECOMMEND_HOLDER.browsedPositions.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        // Only the first item with a matching feed id is updated. A result of -1 means the moment
        // is not in the list, and the event is ignored.
        val pos = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }

        if (pos != -1) {
            listData.listPageInfo.dataList[pos].feed.run {
                commentCount--
            }
            adapter.notifyItemChanged(pos)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {

        val pos = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }


        if (pos != -1) {
            listData.listPageInfo.dataList.removeAt(pos)
            // notifyItemRemoved, rather than a full refresh, keeps adapter positions in step with
            // the removal at pos.
            adapter.notifyItemRemoved(pos)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        if (event.isFailed) {
            return
        }

        val pos = listData.listPageInfo.dataList.indexOfFirst {
            it.feed.id == event.fid
        }

        if (pos != -1) {
            listData.listPageInfo.dataList[pos].feed.run {
                commentCount++
            }
            adapter.notifyItemChanged(pos)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        val pos = listData.listPageInfo.dataList.indexOfFirst {
            // An item matches only when both the feed id and the author's uid match.
            it.feed.id == event.fid && it.user.uid == event.uid
        }
        if (pos != -1) {

            val momentItem = listData.listPageInfo.dataList[pos]

            momentItem.feed.run {
                // The state is toggled rather than read from the event. False becomes true and
                // likeCount rises by 1; true becomes false and it drops by 1.
                liked = !liked
                likeCount += if (this.liked) {
                    1
                } else {
                    -1
                }
            }
            controller.updateLikeView(pos, momentItem)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        if (event.isFailed || event.showVerifyAndVoiceDialog) {
            return
        }

        // Every item by the event's uid is flagged, because one user can have several moments in
        // the list.
        listData.listPageInfo.dataList.forEachIndexed { _, userFeedItem ->
            if (userFeedItem.user.uid == event.uid) {
                userFeedItem.yetSollatix = true
            }
            adapter.notifyDataSetChanged()
        }
    }
}

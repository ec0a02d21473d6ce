/*
 * Keeps a feed list's in-memory items and its adapter in step with EventBus events delivered on
 * the main thread. Each item event finds its row with indexOfFirst by feed id (likes also match
 * the user uid), changes counts or flags on that UserFeedItem, and then notifies the adapter or
 * the list view. An id not found gives -1 and is ignored. A new recommend list is handed to the
 * list view before scrolling and browse state are reset.
 */
package app.moment.feed.list

import androidx.recyclerview.widget.RecyclerView
import app.moment.feed.item.UserFeedItem
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MomentSollatixEvent
import com.obvovik.lanling.event.moment.RecommendListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import app.list.ListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentListEventHandler(private val listView: SameCityMomentListView,
                             private val listData: ListData<UserFeedItem, Any>,
                             private val recyclerView: RecyclerView,
                             private val adapter: MultiTypeAdapter<UserFeedItem>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RecommendListEvent) {
        listView.onListEvent(event)
        // When the page info reports empty after the event, the list is scrolled back to the top.
        if (listData.listPageInfo.isEmpty) {
            recyclerView.scrollToPosition(0)
        }
        // The browsed positions live in the companion object, so clearing them affects every
        // same-city list instance.
        SameCityMomentListView.sameCityTag.browsedPositions.clear()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            val itemData = listData.listPageInfo.dataList[position]
            itemData.feed.commentCount = itemData.feed.commentCount - 1
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            // The row is removed from the data list before notifying, so the adapter sees the new
            // size.
            listData.listPageInfo.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        if (event.isFailed) {
            return
        }
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            val itemData = listData.listPageInfo.dataList[position]
            itemData.feed.commentCount = itemData.feed.commentCount + 1
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        // The like flag is flipped rather than set, and the count follows it: false to true adds 1
        // (3 becomes 4), true to false subtracts 1.
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid && it.user.uid == event.uid}
        if (position != -1) {
            val itemData = listData.listPageInfo.dataList[position]
            itemData.feed.liked = itemData.feed.liked.not()

            itemData.feed.likeCount = itemData.feed.likeCount + if (itemData.feed.liked) 1 else -1

            // update like
            listView.updateLikeView(position, itemData)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MomentSollatixEvent) {
        if (event.isFailed) {
            return
        }
        // Only when the event does not ask for the verify-and-voice dialog are that uid's items
        // marked yetSollatix and the adapter refreshed.
        if (!event.showVerifyAndVoiceDialog) {
            listData.listPageInfo.dataList.forEachIndexed { index, itemData ->
                if (itemData.user.uid == event.uid) {
                    itemData.yetSollatix = true
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}

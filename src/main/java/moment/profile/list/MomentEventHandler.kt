/*
 * Keeps a user's moment list in step with bus events on the main thread. Each event finds its row
 * by feed id. Deleted moments are removed, comment events move the row's comment count, and like
 * events flip the liked state. For likes, the visible like view is patched directly. List results
 * go to the controller and also drive the browse tracker held in MomentListController's companion.
 */
package moment.profile.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.moment.feed.item.UserFeedItem
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.DeleteMomentEvent
import com.obvovik.lanling.event.moment.MyMomentListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import app.list.ListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentEventHandler(private val controller: MomentListController,
                         private val listData: ListData<UserFeedItem, Any>,
                         private val adapter: MultiTypeAdapter<UserFeedItem>,
                         private val recyclerView: RecyclerView
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyMomentListEvent) {
        controller.handleListEvent(event)
        // Every list event clears browsedPositions. scheduleReport runs only on the first list
        // event, because profileLoaded is shared through the companion and is not reset here.
        MomentListController.PROFILE_KEY.browsedPositions.clear()
        if (!MomentListController.profileLoaded) {
            MomentListController.profileLoaded = true
            MomentListController.PROFILE_KEY.scheduleReport()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteMomentEvent) {
        // Only the first moment with that id is removed, and only its position is notified.
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            listData.listPageInfo.dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        val position = listData.listPageInfo.dataList
                .indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            // Only the counter changes, then the row is rebound; for example, 3 comments become 2.
            listData.listPageInfo.dataList[position].feed.commentCount--
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // A failed comment leaves the count as it was.
        if (event.isFailed) return
        val position = listData.listPageInfo.dataList
                .indexOfFirst { it.feed.id == event.fid }
        if (position != -1) {
            listData.listPageInfo.dataList[position].feed.commentCount++
            adapter.notifyItemChanged(position)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        // The match needs both the feed id and the author's uid, so the same feed id under another
        // user is not touched.
        val position = listData.listPageInfo.dataList.indexOfFirst { it.feed.id == event.fid && it.user.uid == event.uid }
        if (position != -1) {
            val userFeedItem = listData.listPageInfo.dataList[position]
            // The new state comes from flipping the local flag, not from the event. For example,
            // liked=false with 4 likes becomes liked=true with 5 likes.
            userFeedItem.feed.liked = !userFeedItem.feed.liked
            userFeedItem.feed.likeCount += if (userFeedItem.feed.liked) 1 else -1
            // Update the visible like view in place instead of rebinding the row
            val likeView = recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.like)
            // A count of zero shows the moment_like string instead of "0". If the row is off
            // screen, the view holder lookup gives null, so only the data changes until the row is
            // bound again.
            likeView?.text = if (userFeedItem.feed.likeCount == 0) CommonUtils.getStringRes(R.string.moment_like) else userFeedItem.feed.likeCount.toString()
            likeView?.isSelected = userFeedItem.feed.liked
        }
    }
}

/*
 * Keeps the comment list in step with bus events, each handled on the main thread. List-loading
 * events go to the controller, deletions drop the matching comment from listData, and successful
 * new comments are appended. After each change the controller's updateEmptyView is called.
 */
package moment.detail.comment

import app.moment.feed.item.card.MomentCommentItem
import app.moment.photo.CollectionUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.detail.CommentListEvent
import com.obvovik.lanling.event.moment.detail.CommentMomentEvent
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import app.list.ListData
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentListHandler(
        private val controller: CommentListController,
        private val listData: ListData<MomentCommentItem, Any>,
        private val adapter: MultiTypeAdapter<MomentCommentItem>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentListEvent) {
        controller.handleListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeleteCommentEvent) {
        // Matches on comment cid. A result of -1 means the comment is not in the loaded page, so
        // the event changes nothing.
        val position = listData.listPageInfo.dataList
                .indexOfFirst { it.comment.cid == event.cid }
        if (position != -1) {
            listData.listPageInfo.dataList.removeAt(position)
            // Only the one removed position is announced to the adapter, so the other rows keep
            // their views.
            adapter.notifyItemRemoved(position)
            // Refresh the first row after a removal
            if (listData.listPageInfo.dataList.isNotEmpty())
                adapter.notifyItemChanged(0)
            controller.updateEmptyView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentMomentEvent) {
        // A failed post leaves the list and the empty view untouched.
        if (event.isFailed) return

        val comment = event.comment
        // The new comment goes to the end of the list, and the adapter receives a copy of it.
        listData.listPageInfo.dataList.add(comment)
        adapter.updateList(CollectionUtils.copyList(listData.listPageInfo.dataList))
        controller.updateEmptyView()
    }
}

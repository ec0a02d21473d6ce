/*
 * Keeps the list of users who liked a moment in step with bus events on the main thread.
 * List-loading events go to the controller. Like events toggle the user, matched by uid, in
 * adapter.list itself rather than in a ListData.
 */
package moment.detail.comment

import app.moment.feed.item.card.ActiveUserItem
import app.moment.photo.CollectionUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.detail.LikeListEvent
import com.obvovik.lanling.event.moment.detail.LikeMomentEvent
import app.list.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeListHandler(private val controller: LikeListController,
                      private val adapter: MultiTypeAdapter<ActiveUserItem>
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeListEvent) {
        controller.handleListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeMomentEvent) {
        // Toggle: add the user if absent, remove otherwise
        val position = adapter.list.indexOfFirst { it.user.uid == event.likeItem.user.uid }
        if (position == -1) {
            adapter.list.add(event.likeItem)
            // An added user goes to the end, and the adapter receives a copy of its own list.
            adapter.updateList(CollectionUtils.copyList(adapter.list))
        } else {
            adapter.list.removeAt(position)
            // A removal notifies just that row instead of replacing the whole list.
            adapter.notifyItemRemoved(position)
        }
        // This runs in both branches, so the empty layout tracks the list size after a like or an
        // unlike.
        controller.updateEmptyView()
    }
}

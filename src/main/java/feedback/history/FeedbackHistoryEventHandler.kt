/*
 * Handles bus events for the feedback history screen on the main thread. List results go to the
 * presenter, and a submitted feedback is appended to the adapter before the presenter is told the
 * data changed.
 */
package feedback.history

import app.list.MultiTypeAdapter
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.feedback.history.FeedbackHistoryListEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import feedback.datamodel.history.FeedbackHistoryItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackHistoryEventHandler(val controller: FeedbackHistoryController, val adapter: MultiTypeAdapter<FeedbackHistoryItem>) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackHistoryListEvent) {
        controller.handleListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackEvent) {
        // Only the first entry of the event's list is taken, and it goes at the end, so the insert
        // position is the new last index.
        adapter.items.add(event.list.first())
        adapter.notifyItemInserted(adapter.items.size - 1)
        controller.onDataChanged()
    }
}

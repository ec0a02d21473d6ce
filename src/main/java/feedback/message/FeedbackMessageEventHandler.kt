/*
 * Handles bus events for the feedback message thread on the main thread. List results go to the
 * presenter, while submitted messages are appended to the adapter only when their request tag
 * matches this list's tag.
 */
package feedback.message

import app.list.ListData
import app.list.MultiTypeAdapter
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.feedback.message.FeedbackMessageListEvent
import com.obvovik.lanling.event.feedback.message.FeedbackMessageSubmitEvent
import app.core.main.feature.feedback.datamodels.message.FeedbackMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackMessageEventHandler(val controller: FeedbackMessageController, val listData: ListData<FeedbackMessage, Any>, val adapter: MultiTypeAdapter<FeedbackMessage>) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackMessageListEvent) {
        controller.handleListEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackMessageSubmitEvent) {
        // Events carrying another request's tag are ignored, so submissions from elsewhere never
        // land in this list.
        if (event.isNotFromThisRequestTag(listData.requestTag)) {
            return
        }
        adapter.items.addAll(event.messages)
        // The start index is the old size: for example 5 items plus 2 new ones give start 5 and
        // count 2.
        adapter.notifyItemRangeInserted(adapter.items.size - event.messages.size, event.messages.size)
    }

}

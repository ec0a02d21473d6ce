/*
 * Receives CommentNoticeListEvent from EventBus on the main thread and hands it unchanged to the
 * CommentNoticeController given at construction.
 */
package moment.notice.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.notice.CommentNoticeListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommentNoticeSubscriber(
        private val controller: CommentNoticeController
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentNoticeListEvent) {
        controller.handleEvent(event)
    }

}

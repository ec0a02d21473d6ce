/*
 * Receives LikeNoticeListEvent from EventBus on the main thread and passes it unchanged to the
 * LikeNoticeController given at construction.
 */
package moment.notice.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.notice.LikeNoticeListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LikeNoticeSubscriber(
        private val controller: LikeNoticeController
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LikeNoticeListEvent) {
        controller.handleEvent(event)
    }

}

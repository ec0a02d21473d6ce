package prirolio.controller

import com.obvovik.base.event.EventWithRequestTag
import com.obvovik.base.event.SimpleEventHandler
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hands the page events of one dress list (each list request posts a subclass of
 * EventWithRequestTag) to its controller.
 */
class DressListEventHandler(private val controller: DressListController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventWithRequestTag) {
        if (controller.isFromThisList(event)) {
            controller.handleListEvent(event)
        }
    }
}

typealias MountEventHandler = DressListEventHandler

/*
 * Forwards each GoddessVideoListEvent, on the main thread, to the controller's handleEvent. That
 * method is inherited, because the controller declares no members of its own.
 */
package goddess.videolist

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.goddess.GoddessVideoListEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class GoddessVideoListEventHandler(
    private val controller: GoddessVideoListController
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GoddessVideoListEvent) {
        controller.handleEvent(event)
    }
}

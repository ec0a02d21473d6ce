/*
 * Listens on the main thread for dress state change events and, unless the event reports failure,
 * asks PriroLioFragment's list controller to reload its items.
 */
package prirolio.fragment

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * description 装扮状态变更事件
 */
class DressStateEventHandler(private val fragment: PriroLioFragment): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioStateChangeEvent) {
        if (event.isFailed) {
            return
        }
        fragment.dressController.refresh()
    }
}

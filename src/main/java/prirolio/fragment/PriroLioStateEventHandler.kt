/*
 * Listens on the main thread for dress state change events on the mount page and, unless one
 * reports failure, refreshes MyMountFragment's controller.
 */
package prirolio.fragment

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.PriroLioStateChangeEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * description 坐骑页装扮状态变更事件
 */
class PriroLioStateEventHandler(private val fragment: MyMountFragment): SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriroLioStateChangeEvent) {
        if (event.isFailed) {
            return
        }
        fragment.dressController.refresh()
    }
}

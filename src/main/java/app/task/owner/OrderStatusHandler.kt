/*
 * Listens on the main thread for order-status check results. When a check made under this
 * controller's request tag fails, it hangs up the voice call with the reason "check_order_status".
 */
package app.task.owner

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

class OrderStatusHandler(val fragment: VoiceCallViewController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: CheckOrderStatusEvent) {
        if (e.isNotFromThisRequestTag(fragment.requestTag)) return

        if (!e.result) {
            fragment.hangUp("check_order_status")
        }
    }
}

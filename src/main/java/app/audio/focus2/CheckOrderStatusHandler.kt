/*
 * Listens on the main thread for order-status check results, and hangs up the host's call when a
 * result carrying the host's request tag reports failure.
 */
package app.audio.focus2

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckOrderStatusHandler(private val host: LorsaFenCallViewController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckOrderStatusEvent) {

        // Results for any other request tag are ignored, so they never end this call.
        if (event.isNotFromThisRequestTag(host.requestTag)) {

            return
        }

        if (!event.result) {

            host.hangUp("check_order_status")
        }
    }
}

/*
 * Receives EventBus events on the main thread and turns them into actions on the host call
 * controller: ending the call on a failed order check, showing warning toasts, and passing shield
 * events on.
 */
package app.media.focus

import e.i0.app.init.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.user.AppToastEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCallEventHandler(val host: RallaLiaCallController) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckOrderStatusEvent) {
        // Order checks tagged with another request's lock are ignored, so only this controller's
        // own check can end its call.
        if (event.isNotFromThisRequestTag(host.lock)) {
            return
        }
        if (event.result) {
            return
        }
        host.finishCall("check_order_status")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppToastEvent) {
        // Toasts for any other scenario are dropped here.
        if (event.scenario == "video_check_warning") {
            ToastHelper.getInstance().showToast(event.text, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoShieldEvent) {
        host.showShield(event)
    }
}

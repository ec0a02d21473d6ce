/*
 * Receives EventBus events on the main thread for the current video call and turns them into
 * actions on the shared VideoCallViewController. Gift events either start an animation or join the
 * controller's giftQueue, depending on its giftPlaying flag; GiftAnimationCallback later drains
 * that queue. Order-check and call-info responses are matched to this call through the
 * controller's requestTag before anything changes.
 */
package app.audio.focus

import android.widget.TextView
import e.i0.app.init.ToastHelper
import app.user.UserSession
import app.util.CommonUtils
import com.blankj.utilcode.util.SpanUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.chat.VideoCallInfoEvent
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.gift.GiveGiftAndSendMessageEvent
import com.obvovik.lanling.event.gift.ReceiveGiftEvent
import com.obvovik.lanling.event.user.AppToastEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lanling.feature.videocall.controller.VideoCallViewController
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.util.extension.sp

class VideoCallEventHandler(private val viewController: VideoCallViewController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GiveGiftAndSendMessageEvent) {
        // Only gifts sent from the video call screen are shown, and each gift in the batch is
        // queued while an animation is running.
        if (event.from != "video_call") return
        event.gifts.forEach { gift ->
            if (viewController.giftPlaying) {
                viewController.giftQueue.offer(gift)
            } else {
                viewController.displayGiftAnimation(gift)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ReceiveGiftEvent) {
        // A received gift counts only if it comes from the video call and from this call's remote
        // user.
        if (event.from != "video_call" || event.senderUid != viewController.remoteUid) return
        if (viewController.giftPlaying) {
            viewController.giftQueue.offer(event.gift)
        } else {
            viewController.displayGiftAnimation(event.gift)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CheckOrderStatusEvent) {
        if (event.isNotFromThisRequestTag(viewController.requestTag)) {
            return
        }
        // A failed order check ends the call with reason check_order_status.
        if (!event.result) {
            viewController.hangUp("check_order_status", false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppToastEvent) {
        if (event.scenario.equals("video_check_warning")) {
            ToastHelper.getInstance().showToast(event.text, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoShieldEvent) {
        viewController.showShieldEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VideoCallInfoEvent) {
        if (event.isNotFromThisRequestTag(viewController.requestTag)) {
            return
        }
        // Face detection is marked as skipped when the current user is the one paying for the
        // call.
        viewController.faceDetectSkipped = event.videoCallInfo.payUserId == UserSession.instance.uid
        val tvCallTip = viewController.fragmentActivity.findViewById<TextView>(R.id.tvCallTip)
        CommonUtils.showView(tvCallTip)
        // Special income text goes on its own line below the common text and is left out when null
        // or empty, so common "A" with special "B" gives "A\nB".
        val specialIncomeContent: String
        if (!event.videoCallInfo.showInfo.specialIncomeContent.isNullOrEmpty()) {
            specialIncomeContent = "\n${event.videoCallInfo.showInfo.specialIncomeContent}"
        } else {
            specialIncomeContent = ""
        }
        // Each SpanUtils setter styles the segment appended just before it, so only the common
        // text is struck through and the 12sp grey style applies to the special text.
        SpanUtils.with(viewController.fragmentActivity.findViewById<TextView>(R.id.tvCallTip))
                .append(event.videoCallInfo.showInfo.commonIncomeContent ?: "")
                .setStrikethrough()
                .append(specialIncomeContent)
                .setFontSize(12.sp)
                .setForegroundColor(CommonUtils.getColorRes(com.weldeto.haitangjiaoyou.R.color.color_999999))
                .create()
    }
}

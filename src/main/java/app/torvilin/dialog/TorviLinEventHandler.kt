/*
 * Handles the events for NewRedPacketDialogFragment on the main thread, acting only on events
 * carrying that dialog's requestTag. An open result swaps the dialog for the opened-packet dialog,
 * waiting if needed so that at least MIN_OPEN_INTERVAL has passed since the tap. An error resets
 * the tap time and the open button. A follow event dismisses the dialog, checks the packet again
 * and may show a toast.
 */
package app.torvilin.dialog

import app.room.enter.RedPacketChecker
import app.util.CommonUtils
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import com.obvovik.lanling.event.room.RoomFollowEvent
import e.i0.app.init.ToastHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.new_red_packet_dialog.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class TorviLinEventHandler(private val dialog: NewRedPacketDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TorviLinOpenResultEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        val current = System.currentTimeMillis()
        // Milliseconds since the open tap. With a tap at 1000 and a response at 1300, 300 is under
        // 667, so the timer waits 367 ms.
        val delaySecond = current - dialog.lastOpenTime
        // Responses under MIN_OPEN_INTERVAL are posted through a main-thread timer for the remaining
        // interval, tied to the dialog, so the switch runs after the minimum open time and is
        // dropped if the dialog goes away.
        if (delaySecond < NewRedPacketDialogFragment.MIN_OPEN_INTERVAL) {

            CommonUtils.disposeOnLifecycleOwner(
                Observable.timer(NewRedPacketDialogFragment.MIN_OPEN_INTERVAL - delaySecond, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { NewRedPacketDialogFragment.openRedPacket(dialog, event) },
                dialog
            )



        } else {
            // A response arriving at or after the minimum interval switches dialogs at once.
            NewRedPacketDialogFragment.openRedPacket(dialog, event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // With the tap time reset to 0, a later open result is measured as long past the interval
        // and switches at once.
        dialog.lastOpenTime = 0
        // Stops the open animation and re-enables the button so the user can tap again.
        dialog.open_button.cancelAnimation()
        dialog.open_button.isEnabled = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomFollowEvent) {
        // Only follow events with this dialog's tag dismiss it and re-check the packet.
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }
        dialog.dismiss()
        // Sends a new check for the same packet with this dialog's tag.
        RedPacketChecker.checkRedPacket(dialog.requestTag, dialog.resultEvent.redPacketId)

        // The toast appears only when the follow succeeded and the packet has a grab time set; it
        // tells the user to wait for the countdown.
        if (event.selfInfo.follow && dialog.resultEvent.canGrabTimestamp > 0) {
            ToastHelper.getInstance().showToast("关注成功，倒计时结束后可抢红包", true)
        }
    }
}

/*
 * Handles the reply to opening a red packet in RedPacketDialogFragment, using fragment.lock as the
 * request tag. A success reaches handleOpenRedPacket no sooner than MIN_OPEN_DURATION after
 * startTime. When the reply comes early, an Rx timer waits out the difference. An error resets
 * startTime, stops the open button's animation and enables the button again.
 */
package family.redpacket.ui

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.redpacket.OpenRedPacketEvent
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import app.util.CommonUtils.disposeOnLifecycleOwner

class RedPacketOpenHandler(private val fragment: RedPacketDialogFragment): SimpleEventHandler() {

    companion object {
        
        /**
         * 延迟开红包处理逻辑
         */
        private fun openRedPacketDelayed(fragment: RedPacketDialogFragment, event: OpenRedPacketEvent, aLong: Long?) {
            // The timer's tick value is ignored, and only the event is passed on.
            fragment.handleOpenRedPacket(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenRedPacketEvent) {
        if (event.isNotFromThisRequestTag(fragment.lock)) {
            return
        }
        // If the duration has already passed, the result is shown at once.
        if (System.currentTimeMillis() - fragment.startTime >= RedPacketDialogFragment.MIN_OPEN_DURATION) {
            fragment.handleOpenRedPacket(event)
        } else {
            // The wait is the remaining time. For example, with a duration of 1000 ms and 300 ms
            // elapsed, the timer waits 700 ms. disposeOnLifecycleOwner ties the subscription to
            // the fragment as its lifecycle owner.
            Observable.timer(RedPacketDialogFragment.MIN_OPEN_DURATION - (System.currentTimeMillis() - fragment.startTime), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { openRedPacketDelayed(fragment, event, it) })
                .disposeOnLifecycleOwner(fragment)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(fragment.lock)) {
            return
        }
        // 打开红包失败，恢复按钮状态
        fragment.startTime = 0L
        // Each line looks the button up again. Together they stop the opening animation and let
        // the user tap to try again.
        fragment.view?.findViewById<LottieAnimationView>(R.id.open_button)!!.cancelAnimation()
        fragment.view?.findViewById<LottieAnimationView>(R.id.open_button)!!.isEnabled = true
    }

}

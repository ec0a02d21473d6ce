package app.chatroom.controller

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import executor.AsyncTaskRunner
import e.f0.d.a.l_2
import e.f0.d.a.x.a_2

class GiftAnimationListener(@JvmField val controller: ChatRoomViewController) : a_2 {
    /**
     * Always reports the message as handled after dispatching it.
     */
    override fun a(message: l_2?): Boolean {
        CommonUtils.dispatchDefault(this, message)
        return true
    }

    override fun a() {
        // Posted through AsyncTaskRunner rather than run inline in the callback.
        AsyncTaskRunner.post { Companion.playNextGift(this.controller) }
    }

    override fun a(code: Int, error: String?) {
        AsyncTaskRunner.post { Companion.resetGift(this.controller) }
    }

    override fun a(index: Int, message: l_2?) {
    }

    override fun b() {
    }

    override fun c() {
    }

    companion object {
        fun resetGift(controller: ChatRoomViewController) {
            controller.resetGiftState()
        }

        /**
         * Hides the banner and clears isAnimating. It then plays at most one queued gift. An empty
         * queue leaves it idle.
         */
        fun playNextGift(controller: ChatRoomViewController) {
            controller.binding.giftBannerView.visibility = View.GONE
            controller.isAnimating = false
            if (!controller.giftAnimationQueue.isEmpty()) {
                val poll = controller.giftAnimationQueue.poll()
                // poll is reached only when the queue is non-empty.
                controller.playGift(poll as NormalGift)
            }
        }
    }
}

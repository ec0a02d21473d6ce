/*
 * Listens to the video gift animation player and passes its results to the chat room controller
 * through AsyncTaskRunner.post. On completion it hides the gift banner, clears the animating flag
 * and plays the next queued gift. On failure it resets the controller's gift state. Config-ready
 * returns true after the default handling, and the other callbacks do nothing.
 */
package app.chatroom.controller

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import executor.AsyncTaskRunner
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

class GiftAnimationListener(@JvmField val controller: ChatRoomViewController) : IAnimListener {
    override fun onVideoConfigReady(message: AnimConfig): Boolean {
        super.onVideoConfigReady(message)
        return true
    }

    override fun onVideoComplete() {
        AsyncTaskRunner.post { Companion.playNextGift(this.controller) }
    }

    override fun onFailed(code: Int, error: String?) {
        AsyncTaskRunner.post { Companion.resetGift(this.controller) }
    }

    override fun onVideoRender(index: Int, message: AnimConfig?) {
    }

    override fun onVideoDestroy() {
    }

    override fun onVideoStart() {
    }

    companion object {
        fun resetGift(controller: ChatRoomViewController) {
            controller.resetGiftState()
        }

        fun playNextGift(controller: ChatRoomViewController) {
            controller.binding.giftBannerView.visibility = View.GONE
            controller.isAnimating = false
            if (!controller.giftAnimationQueue.isEmpty()) {
                // isEmpty is checked first, so poll returns an element rather than null, which the
                // non-null cast to NormalGift would reject.
                val poll = controller.giftAnimationQueue.poll()
                controller.playGift(poll as NormalGift)
            }
        }
    }
}

/*
 * Handles the end of an SVGA gift animation on the chat room's gift view. It hides the view and
 * clears the controller's animating flag, then plays a follow-up coin animation for a supplication
 * gift sent by the current user, or otherwise plays the next gift in the controller's queue.
 */
package app.chatroom.controller

import android.view.View
import app.init2.GiftAnimManager
import app.user.UserSession
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.chatroom.controller.ChatRoomViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.opensource.svgaplayer.SVGACallback

class GiftAnimationCallback(@JvmField val controller: ChatRoomViewController) : SVGACallback {
    override fun onFinished() {
        this.controller.binding.giftView.visibility = View.GONE
        this.controller.isAnimating = false
        val normalGift = CommonUtils.getTagCached(this.controller.binding.giftView) as NormalGift?
        if (normalGift != null && normalGift.isSupplicationGift() && UserSession.instance.isCurrentUser(normalGift.fromUid)) {
            // The flag is set again before the asynchronous load starts. Clearing the tag means a
            // later onFinished on this view finds no gift, so the follow-up animation is not
            // chained a second time.
            this.controller.isAnimating = true
            CommonUtils.setViewTagSimple(this.controller.binding.giftView, null)
            this.controller.pendingLoad = GiftAnimManager.instance.load("supplication_coin_send.svga").compose(CommonUtils::applySchedulers).subscribe({ ChatRoomViewController.onSupplicationLoaded(normalGift, this.controller, it as SVGAVideoEntity) }, {
                // If the load fails, the flag is reset and one queued gift is played, the same as
                // the non-supplication path.
                ChatRoomViewController.onSupplicationError(it)
                this.controller.isAnimating = false
                if (!this.controller.giftAnimationQueue.isEmpty()) {
                    this.controller.playGift(this.controller.giftAnimationQueue.poll())
                }
            })
        } else if (!this.controller.giftAnimationQueue.isEmpty()) {
            val poll = this.controller.giftAnimationQueue.poll()
            this.controller.playGift(poll)
        }
    }

    override fun onStep(step: Int, progress: Double) {
    }

    override fun onRepeat() {
    }

    override fun onPause() {
        // A paused animation resets the controller's gift state instead of waiting for onFinished.
        this.controller.resetGiftState()
    }
}

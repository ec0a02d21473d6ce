/*
 * Handles the end of an SVGA gift animation. It hides the gift view, clears giftPlaying and starts
 * the next gift in the controller's giftQueue, so queued gifts play one after another. A
 * supplication gift sent by the current user is instead chained into a coin animation. The gift is
 * read back from the view's cached tag.
 */
package app.room.events

import android.view.View

import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.room.controller.RoomViewController

import app.user.UserSession
import app.util.CommonUtils
import app.init2.GiftAnimManager
import com.opensource.svgaplayer.SVGACallback

class GiftAnimationCallback(val roomViewController: RoomViewController) : SVGACallback {
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
    override fun onFinished() {
        roomViewController.viewBinding.giftSvgaView.visibility = View.GONE
        roomViewController.giftPlaying = false

        // A supplication gift sent by the current user is followed by the coin animation
        val gift = CommonUtils.getTagCached(roomViewController.viewBinding.giftSvgaView) as NormalGift?
        if (gift != null && gift.isSupplicationGift() && UserSession.currentUserHolder.isCurrentUser(gift.fromUid)) {
            // The flag is set back to busy while the coin animation loads and plays.
            roomViewController.giftPlaying = true
            // Clearing the tag means the next onFinished on this view finds no gift, so it cannot
            // chain a second coin animation.
            CommonUtils.setViewTagSimple(roomViewController.viewBinding.giftSvgaView, null)
            roomViewController.giftDisposable = GiftAnimManager.loadSvga("supplication_coin_send.svga")
                    .compose(CommonUtils::applySchedulers)
                    .subscribe({ svgaVideoEntity: SVGAVideoEntity? ->
                        roomViewController.playLuckyGiftReward(gift, svgaVideoEntity!!)
                    }, {
                        RoomViewController.printError(it)
                        // On a load failure the flag is reset and the queue resumes, so one failed
                        // asset does not stall later gifts.
                        roomViewController.giftPlaying = false
                        if (!roomViewController.giftQueue.isEmpty()) {
                            roomViewController.playGiftAnimation(roomViewController.giftQueue.poll()!!)
                        }
                    })
        } else if (!roomViewController.giftQueue.isEmpty()) {
            roomViewController.playGiftAnimation(roomViewController.giftQueue.poll()!!)
        }
    }

    /**
     * A paused player drops the gift animation state through the controller instead of advancing
     * the queue.
     */
    override fun onPause() {
        roomViewController.clearGiftAnimation()
    }
}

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
        roomViewController.binding.giftView.visibility = View.GONE
        roomViewController.isGiftPlaying = false

        // A supplication gift sent by the current user is followed by the coin animation
        val gift = CommonUtils.getTagCached(roomViewController.binding.giftView) as NormalGift?
        if (gift != null && gift.isSupplicationGift() && UserSession.currentUserHolder.isCurrentUser(gift.fromUid)) {
            // Set back to true before the coin animation loads, so the gift slot stays marked busy
            // while it loads.
            roomViewController.isGiftPlaying = true
            // Clears the tag so this gift is not read back from the view again.
            CommonUtils.setViewTagSimple(roomViewController.binding.giftView, null)
            roomViewController.giftSubscription = GiftAnimManager.helper.loadSvga("supplication_coin_send.svga")
                    .compose(CommonUtils::applySchedulers)
                    .subscribe({ svgaVideoEntity: SVGAVideoEntity? ->
                        RoomViewController.showGiftAnimation(gift, roomViewController, svgaVideoEntity)
                    }, RoomViewController::handleGiftError)
        } else if (!roomViewController.mAnimationQueue.isEmpty()) {
            // Only without a coin animation does the next queued gift play. The emptiness check
            // keeps poll() from returning null.
            roomViewController.playGift(roomViewController.mAnimationQueue.poll()!!)
        }
    }

    override fun onPause() {
        RoomViewController.onGiftAnimationInterrupted(roomViewController)
    }
}

/*
 * Runs when an SVGA gift animation ends and decides what plays next, using state it shares with
 * ChatViewController: isAnimating, heartDialogShown, mAnimationQueue and the static
 * showAvailableModal. The finished gift is read back from the animation view's tag. A gift without
 * heart text can start a follow-up supplication animation, play the next queued gift, or report a
 * "gift" finish. A gift with heart text shows the heart dialog, may open the relationship screen
 * once, and then plays the next queued gift or reports "retain".
 */
package app.chat.animation

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.chat.fragment.DRHeartTextDialogFragment
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.init2.GiftAnimManager
import app.user.UserSession
import com.opensource.svgaplayer.SVGACallback

/**
 * Listener for Gift SVGA animation events.
 */
class GiftSvgaListener(val controller: ChatViewController) : SVGACallback {

    override fun onRepeat() {}

    override fun onStep(step: Int, progress: Double) {}

    override fun onFinished() {
        // The view is hidden and isAnimating is cleared before the branch below, so each path
        // starts from an idle state and sets isAnimating again only if it plays something.
        controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.GONE
        controller.isAnimating = false
        // The tag holds the gift that was just played. If no gift was stored, it is null and the
        // first branch runs.
        val gift = CommonUtils.getTagCached(controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view)) as NormalGift?

        if (gift == null || gift.heart == null || gift.heart.isEmpty()) {
            // The follow-up animation runs only for a supplication gift sent by the current user.
            // isAnimating is set back to true so that other gifts wait in the queue while it
            // loads.
            if (gift != null && gift.isSupplicationGift() && UserSession.instance.isCurrentUser(gift.fromUid)) {
                controller.isAnimating = true
                CommonUtils.setViewTagSimple(controller.activity.findViewById<SVGAImageView>(R.id.svga_animation_view), null)
                // The subscription is kept in controller.svgaDisposable. The asset loads through
                // applySchedulers, and on success playSupplicationAnimation receives the gift and
                // the loaded entity.
                controller.svgaDisposable = GiftAnimManager.helper
                    .loadSvga("supplication_coin_send.svga")
                    .compose(CommonUtils::applySchedulers).subscribe(
                        { svgaVideoEntity: SVGAVideoEntity? ->
                            ChatViewController.playSupplicationAnimation(gift, controller, svgaVideoEntity as SVGAVideoEntity)
                        },
                        { th: Throwable? ->
                            ChatViewController.onSvgaLoadError(th)
                            // If loading fails, the error is reported and the next queued gift
                            // plays if there is one. With an empty queue, nothing further happens
                            // and onAnimationFinished is not called.
                            controller.isAnimating = false
                            if (controller.mAnimationQueue.isNotEmpty()) {
                                controller.playGiftAnimation(controller.mAnimationQueue.poll() as NormalGift)
                            }
                        }
                    )
            } else if (controller.mAnimationQueue.isNotEmpty()) {
                // The queue holds NormalGift objects. poll takes the head, which is non-null
                // because isNotEmpty was just checked.
                controller.playGiftAnimation(controller.mAnimationQueue.poll() as NormalGift)
            } else {
                controller.isAnimating = false
                // The "gift" finish is reported only if no heart dialog has been shown, because
                // showing one sets heartDialogShown at the heart branch below.
                if (!controller.heartDialogShown) {
                    controller.onAnimationFinished("gift")
                }
            }
        } else {
            // The relationship screen opens only for a gift sent by the current user that has no
            // nextModel, and only while the static flag is set. The flag is cleared right after,
            // so this happens once for all controllers.
            if (gift.fromUid == UserSession.instance.uid && ChatViewController.showAvailableModal && gift.nextModel == null) {
                val router = Router.getInstance()
                router.openBecomeDepthRelationship(
                    controller.activity,
                    gift.toUid as String,
                    "available_modal",
                    true
                )
                ChatViewController.showAvailableModal = false
            }
            // Setting this flag keeps later empty-queue completions from reporting the "gift"
            // finish.
            controller.heartDialogShown = true
            DRHeartTextDialogFragment.show(gift)
            if (controller.mAnimationQueue.isNotEmpty()) {
                controller.playGiftAnimation(controller.mAnimationQueue.poll() as NormalGift)
            } else if (gift.nextModel == null && gift.toUid != UserSession.instance.uid) {
                controller.onAnimationFinished("retain")
            }
        }
    }

    /**
     * Pausing is passed on to the controller.
     */
    override fun onPause() {
        controller.pauseAnimation()
    }
}

/*
 * Handles the end or failure of a VAP gift animation. Both callbacks defer their work through
 * AsyncTaskRunner.post. Failure is handed to ChatViewController.handleVapFailure. Completion
 * follows the same choices as the SVGA gift listener, without the supplication branch: it hides
 * the view, reads the gift from its tag, then either plays the next queued gift, reports "gift" or
 * "retain", or shows the heart dialog. It also opens the relationship screen once while the static
 * showAvailableModal flag is set.
 */
package app.chat.animation

import executor.AsyncTaskRunner

import android.view.View
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.chat.fragment.DRHeartTextDialogFragment
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.user.UserSession
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

/**
 * Listener for Gift VAP animation events.
 */
class GiftVapListener(val controller: ChatViewController) : IAnimListener {

    override fun onVideoDestroy() {}

    /**
     * Config is passed to the interface default and the method always returns true.
     */
    override fun onVideoConfigReady(config: AnimConfig): Boolean {
        super.onVideoConfigReady(config)
        return true
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {}

    override fun onVideoStart() {}

    override fun onVideoComplete() {
        // The controller is copied into a local so the posted lambda captures that value.
        val controller = controller
        // Completion work runs inside AsyncTaskRunner.post, not directly in this callback.
        AsyncTaskRunner.post { handleComplete(controller) }
    }

    override fun onFailed(failType: Int, errorMsg: String?) {
        val controller = controller
        // The failure type and message are not passed on. Only the controller reaches
        // handleVapFailure.
        AsyncTaskRunner.post { handleFailure(controller) }
    }

    private fun handleFailure(controller: ChatViewController) {
        ChatViewController.handleVapFailure(controller)
    }

    private fun handleComplete(controller: ChatViewController) {
        // The view is hidden and isAnimating is cleared before the tag is read. A null tag or a
        // gift without heart text takes the first branch.
        controller.activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.GONE
        controller.isAnimating = false
        val gift = CommonUtils.getTagCached(controller.activity.findViewById<AnimView>(R.id.vap_animation_view)) as NormalGift?

        if (gift == null || gift.heart == null || gift.heart.isEmpty()) {
            // A queued gift takes priority. The method returns right after starting it, so no
            // finish is reported.
            if (controller.mAnimationQueue.isNotEmpty()) {
                controller.playGiftAnimation(controller.mAnimationQueue.poll() as NormalGift)
                return
            }
            controller.isAnimating = false
            // The "gift" finish is skipped once heartDialogShown is set. Both paths return without
            // further work.
            if (!controller.heartDialogShown) {
                controller.onAnimationFinished("gift")
                return
            }
            return
        }

        // The relationship screen opens only for the sender's own gift with no nextModel while the
        // static flag is set. The flag is then cleared, so this happens once.
        if (gift.fromUid == UserSession.instance.uid && gift.nextModel == null && ChatViewController.showAvailableModal) {
            val router = Router.getInstance()
            router.openBecomeDepthRelationship(
                controller.activity,
                gift.toUid as String,
                "available_modal",
                true
            )
            ChatViewController.showAvailableModal = false
        }
        // This flag keeps later empty-queue completions from reporting the "gift" finish.
        controller.heartDialogShown = true
        DRHeartTextDialogFragment.show(gift)

        if (controller.mAnimationQueue.isNotEmpty()) {
            controller.playGiftAnimation(controller.mAnimationQueue.poll() as NormalGift)
        } else if (gift.nextModel == null && gift.toUid != UserSession.instance.uid) {
            controller.onAnimationFinished("retain")
        }
    }
}

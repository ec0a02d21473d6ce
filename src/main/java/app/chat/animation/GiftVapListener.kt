package app.chat.animation

import android.view.View
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.chat.controller.ChatViewController
import com.obvovik.lanling.feature.chat.fragment.DRHeartTextDialogFragment
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.user.UserSession
import e.f0.d.a.l_2
import e.f0.d.a.x.a_2

/**
 * Listener for Gift VAP animation events.
 */
class GiftVapListener(val controller: ChatViewController) : a_2 {

    override fun b() {}

    /**
     * Config is passed to CommonUtils.handleAnimConfig and the method always returns true.
     */
    override fun a(config: l_2?): Boolean {
        CommonUtils.handleAnimConfig(this, config)
        return true
    }

    override fun a(frameIndex: Int, config: l_2?) {}

    override fun c() {}

    override fun a() {
        val controller = controller
        // Completion work runs inside m.a.a.d.a_2.d, not directly in this callback.
        m.a.a.d.a_2.d { handleComplete(controller) }
    }

    override fun a(failType: Int, errorMsg: String?) {
        val controller = controller
        m.a.a.d.a_2.d { handleFailure(controller) }
    }

    private fun handleFailure(controller: ChatViewController) {
        ChatViewController.handleVapFailure(controller)
    }

    /**
     * Unlike the SVGA path, this has no supplication branch: a gift without a heart goes straight
     * to the queue check.
     */
    private fun handleComplete(controller: ChatViewController) {
        controller.activity.findViewById<AnimView>(R.id.vap_animation_view).visibility = View.GONE
        controller.isAnimating = false
        val gift = CommonUtils.getTagCached(controller.activity.findViewById<AnimView>(R.id.vap_animation_view)) as NormalGift?

        if (gift == null || gift.heart == null || gift.heart.isEmpty()) {
            if (controller.mAnimationQueue.isNotEmpty()) {
                controller.playGiftAnimation(controller.mAnimationQueue.poll() as NormalGift)
                return
            }
            controller.isAnimating = false
            if (!controller.heartDialogShown) {
                controller.onAnimationFinished("gift")
                return
            }
            return
        }

        // Opens the relationship page at most once while showAvailableModal stays false; the cast
        // throws if toUid is null.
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
        // Set before the dialog is shown, so later completions without a heart skip the "gift"
        // finish.
        controller.heartDialogShown = true
        DRHeartTextDialogFragment.show(gift)

        // The queue drains before "retain"; "retain" needs no nextModel and a receiver other than
        // the current user.
        if (controller.mAnimationQueue.isNotEmpty()) {
            controller.playGiftAnimation(controller.mAnimationQueue.poll() as NormalGift)
        } else if (gift.nextModel == null && gift.toUid != UserSession.instance.uid) {
            controller.onAnimationFinished("retain")
        }
    }
}

/*
 * Chains gift animations on the family page after an SVGA animation finishes. It hides the SVGA
 * view and clears isAnimating. It then either starts the coin animation for a supplication gift
 * the current user sent, or plays the next item from mAnimationQueue, falling back to
 * mFamilyPlayAmimQueue. A pause clears the controller's animations.
 */
package app.family.list

import android.view.View
import app.user.UserSession
import app.init2.GiftAnimManager
import app.util.CommonUtils
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.opensource.svgaplayer.SVGACallback

class FamilySvgaAnimCallback(val controller: FamilyViewController) : SVGACallback {
    override fun onRepeat() {
    }

    override fun onFinished() {
        controller.view.findViewById<SVGAImageView>(R.id.svga_animation_view).let {
            it.visibility = View.GONE
        }
        controller.isAnimating = false
        // The gift that just played is read back from the SVGA view's tag. A missing tag gives
        // null and leads to the queue branches.
        val gift = CommonUtils.getTagCached(controller.view.findViewById<SVGAImageView>(R.id.svga_animation_view)) as NormalGift?
        // 自己送出的祈愿礼物，接着播放金币动画
        if (gift != null && gift.isSupplicationGift() && UserSession.instance.isCurrentUser(gift.getFromUid())) {
            // The controller is marked busy again for the coin animation before it has loaded.
            controller.isAnimating = true
            // Clearing the tag means a later finish on this view reads no gift and takes the queue
            // branch, so the coin animation is not chained twice.
            CommonUtils.setViewTagSimple(controller.view.findViewById<SVGAImageView>(R.id.svga_animation_view), null)
            // The Disposable for the load is kept on the controller.
            controller.svgaDisposable = GiftAnimManager.instance.loadSvga("supplication_coin_send.svga")
                .compose(CommonUtils::applySchedulers)
                .subscribe({
                    FamilyViewController.showSupplicationAnim(gift, controller, it)
                }, {
                    FamilyViewController.onError(it)
                    controller.isAnimating = false
                    if (controller.mAnimationQueue.isNotEmpty()) {
                        controller.playAnimation(controller.mAnimationQueue.poll())
                    } else if (controller.mFamilyPlayAmimQueue.isNotEmpty()) {
                        controller.playAnimation(controller.mFamilyPlayAmimQueue.poll())
                    }
                })
        } else if (controller.mAnimationQueue.isNotEmpty()) {
            controller.playAnimation(controller.mAnimationQueue.poll())
        } else if (controller.mFamilyPlayAmimQueue.isNotEmpty()) {
            controller.playAnimation(controller.mFamilyPlayAmimQueue.poll())
        }
    }

    override fun onStep(frame: Int, progress: Double) {
    }

    override fun onPause() {
        controller.clearAnimations()
    }
}

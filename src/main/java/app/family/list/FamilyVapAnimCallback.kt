/*
 * Listens to the VAP gift animation player. On completion it hides the VAP view and moves on to
 * the next queued animation. On failure it calls the controller's clearAnimations. Both run
 * through AsyncTaskRunner.runOnUiThread. Start, render and destroy do nothing, so unlike the mount
 * listener, a destroy here leaves isAnimating unchanged.
 */
package app.family.list

import android.view.View
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import executor.AsyncTaskRunner

class FamilyVapAnimCallback(val controller: FamilyViewController) : IAnimListener {

    override fun onFailed(code: Int, errMsg: String?) {
        // On failure, clearAnimations runs instead of the hand-off to the next queued item.
        AsyncTaskRunner.runOnUiThread { stopAnimations(controller) }
    }

    companion object {
        fun stopAnimations(controller: FamilyViewController) {
            controller.clearAnimations()
        }

        /**
         * Hides the VAP view, clears isAnimating and starts the next item from mAnimationQueue, or
         * else from mFamilyPlayAmimQueue, if there is one.
         */
        fun onAnimationEnded(controller: FamilyViewController) {
            controller.view.findViewById<AnimView>(R.id.vap_animation_view).let {
                it.visibility = View.GONE
            }
            controller.isAnimating = false
            if (controller.mAnimationQueue.isNotEmpty()) {
                controller.playAnimation(controller.mAnimationQueue.poll())
            } else if (controller.mFamilyPlayAmimQueue.isNotEmpty()) {
                controller.playAnimation(controller.mFamilyPlayAmimQueue.poll())
            }
        }
    }

    override fun onVideoComplete() {
        // Completion does not touch the view or queues on the player's thread; the work is posted
        // to the UI thread.
        AsyncTaskRunner.runOnUiThread { onAnimationEnded(controller) }
    }

    override fun onVideoDestroy() {
    }

    override fun onVideoRender(frame: Int, info: AnimConfig?) {
    }

    override fun onVideoStart() {
    }


}

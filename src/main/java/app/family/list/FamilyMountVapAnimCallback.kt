/*
 * Listens to a VAP mount animation player. Completion and failure are posted through
 * AsyncTaskRunner.runOnUiThread, so the view and queue changes happen on the UI thread whatever
 * thread the player calls back on. Completion hides the mount view, clears isMountAnimating and
 * plays the next item from mMountAnimQueue. Failure stops the controller's animations.
 */
package app.family.list

import android.view.View
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import executor.AsyncTaskRunner

class FamilyMountVapAnimCallback(val controller: FamilyViewController) : IAnimListener {

    companion object {
        fun onMountAnimEnded(controller: FamilyViewController) {
            // The VAP mount view is looked up on the controller's view each time rather than held
            // by this listener.
            controller.view.findViewById<AnimView>(R.id.vapAnimationMount).let {
                it.visibility = View.GONE
            }
            controller.isMountAnimating = false
            if (controller.mMountAnimQueue.isNotEmpty()) {
                controller.playAnimation(controller.mMountAnimQueue.poll())
            }
        }

        fun stopAnimations(controller: FamilyViewController) {
            FamilyViewController.stopAnimations(controller)
        }
    }

    override fun onVideoComplete() {
        AsyncTaskRunner.runOnUiThread { onMountAnimEnded(controller) }
    }

    override fun onFailed(code: Int, errMsg: String?) {
        AsyncTaskRunner.runOnUiThread { stopAnimations(controller) }
    }

    override fun onVideoDestroy() {
        // Destroy only clears the flag, on the calling thread, and does not start the next queued
        // mount animation.
        controller.isMountAnimating = false
    }

    override fun onVideoRender(frame: Int, info: AnimConfig?) {
    }

    override fun onVideoStart() {
    }

}

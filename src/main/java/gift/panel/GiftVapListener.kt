/*
 * Handles VAP player callbacks for a GiftPanelActivity. Completion and failure are not run inside
 * the player's callback; both are posted through AsyncTaskRunner. Completion hides the VAP view,
 * clears the animating flag and starts the next queued gift. Failure goes to resetState instead of
 * taking anything from the queue.
 */
package gift.panel

import executor.AsyncTaskRunner

import android.view.View
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.giftpanel.GiftPanelActivity
import app.util.CommonUtils
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

class GiftVapListener(private val activity: GiftPanelActivity) : IAnimListener {
    override fun onVideoConfigReady(message: AnimConfig): Boolean {
        super.onVideoConfigReady(message)
        return true
    }

    override fun onFailed(index: Int, msg: String?) {
        // Like onVideoComplete() below, this hands its work to AsyncTaskRunner.post rather than running it inline.
        AsyncTaskRunner.post { finishPanel(activity) }
    }

    override fun onVideoRender(percentage: Int, message: AnimConfig?) {
    }

    override fun onVideoComplete() {
        AsyncTaskRunner.post { onAnimationDone(activity) }
    }

    override fun onVideoDestroy() {
    }

    override fun onVideoStart() {
    }

    companion object {
        /**
         * Mirrors GiftSvgaListener.onFinished for the VAP view: hide it, clear animating, then start at
         * most one queued gift.
         */
        private fun onAnimationDone(activity: GiftPanelActivity) {
            activity.findViewById<AnimView>(id.vap_animation_view).visibility = View.GONE
            activity.animating = false

            // The queue drains one gift per finished animation, since each finish callback comes
            // back here or to GiftSvgaListener.onFinished.
            if (!activity.mAnimationQueue.isEmpty()) {
                val gift = activity.mAnimationQueue.poll()
                activity.playGiftAnimation(gift)
            }
        }

        /**
         * Reached only from onFailed, and it starts no queued gift.
         */
        private fun finishPanel(activity: GiftPanelActivity) {
            GiftPanelActivity.resetState(activity)
        }
    }
}

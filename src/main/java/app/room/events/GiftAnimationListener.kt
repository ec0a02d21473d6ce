/*
 * Listens to the VAP player used for video gifts and follows the same steps as
 * GiftAnimationCallback. On completion it hides vapAnimationView, clears giftPlaying and plays the
 * next queued gift. On failure it clears the flag and runs clearGiftAnimation. View work is posted
 * with AsyncTaskRunner.runOnUiThread because player callbacks may arrive off the UI thread.
 */
package app.room.events

import android.view.View

import com.obvovik.lanling.feature.room.controller.RoomViewController

import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

import app.util.CommonUtils
import executor.AsyncTaskRunner

class GiftAnimationListener(val roomViewController: RoomViewController) : IAnimListener {
    /**
     * Returning true lets the player go on with this config.
     */
    override fun onVideoConfigReady(message: AnimConfig): Boolean {
        super.onVideoConfigReady(message)
        return true
    }

    override fun onVideoComplete() {
        AsyncTaskRunner.runOnUiThread { hideGiftAndNext(roomViewController) }
    }

    override fun onFailed(code: Int, error: String?) {
        roomViewController.giftPlaying = false
        AsyncTaskRunner.runOnUiThread { resetGiftAndNext(roomViewController) }
    }

    override fun onVideoRender(frame: Int, message: AnimConfig?) {}
    override fun onVideoDestroy() {
        // Destroying the player ends playback too, so the flag is cleared even when no complete or
        // failed callback came first.
        roomViewController.giftPlaying = false
    }

    override fun onVideoStart() {}
    companion object {
        @JvmStatic
        fun resetGiftAndNext(roomViewController: RoomViewController) {
            roomViewController.clearGiftAnimation()
        }

        @JvmStatic
        fun hideGiftAndNext(roomViewController: RoomViewController) {
            roomViewController.viewBinding.vapAnimationView.visibility = View.GONE
            roomViewController.giftPlaying = false
            if (!roomViewController.giftQueue.isEmpty()) {
                roomViewController.playGiftAnimation(roomViewController.giftQueue.poll()!!)
            }
        }
    }
}

/*
 * VAP-player counterpart of MountAnimationCallback for video mounts. On completion it hides
 * vapAnimationMount, clears mountPlaying and plays the next entry of mountQueue. On failure it
 * calls clearMountAnimation, and on destroy it only clears the flag. The completion and failure
 * paths are posted to the UI thread because they touch views and the shared queue.
 */
package app.room.events

import android.view.View

import com.obvovik.lanling.feature.room.controller.RoomViewController

import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

import app.util.CommonUtils
import executor.AsyncTaskRunner

class MountAnimationListener(val roomViewController: RoomViewController) : IAnimListener {
    /**
     * Returning true lets the player go on with this config.
     */
    override fun onVideoConfigReady(message: AnimConfig): Boolean {
        super.onVideoConfigReady(message)
        return true
    }

    override fun onVideoComplete() {
        AsyncTaskRunner.runOnUiThread { hideMountAndNext(roomViewController) }
    }

    override fun onFailed(code: Int, error: String?) {
        // Unlike GiftAnimationListener.onFailed, this does not clear the playing flag itself
        // before posting the reset.
        AsyncTaskRunner.runOnUiThread { resetMountAndNext(roomViewController) }
    }

    override fun onVideoRender(frame: Int, message: AnimConfig?) {}
    override fun onVideoDestroy() {
        roomViewController.mountPlaying = false
    }

    override fun onVideoStart() {}
    companion object {
        @JvmStatic
        fun resetMountAndNext(roomViewController: RoomViewController) {
            roomViewController.clearMountAnimation()
        }

        @JvmStatic
        fun hideMountAndNext(roomViewController: RoomViewController) {
            roomViewController.viewBinding.vapAnimationMount.visibility = View.GONE
            roomViewController.mountPlaying = false
            if (!roomViewController.mountQueue.isEmpty()) {
                roomViewController.playMountAnimation(roomViewController.mountQueue.poll()!!)
            }
        }
    }
}

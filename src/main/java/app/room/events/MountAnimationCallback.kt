/*
 * Ends an SVGA mount animation. It hides the mount view, clears mountPlaying, starts the next
 * entry of mountQueue if there is one, and hides the mount tip layout.
 */
package app.room.events

import android.view.View

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.room.controller.RoomViewController

import com.opensource.svgaplayer.SVGACallback

class MountAnimationCallback(val mountSvgaView: SVGAImageView, val roomViewController: RoomViewController) : SVGACallback {
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
    override fun onFinished() {
        mountSvgaView.visibility = View.GONE
        roomViewController.mountPlaying = false
        if (!roomViewController.mountQueue.isEmpty()) {
            roomViewController.playMountAnimation(roomViewController.mountQueue.poll()!!)
        }
        roomViewController.viewBinding.mountTipLayout.visibility = View.GONE
    }

    /**
     * Pausing the player clears the mount animation state through the controller instead of
     * advancing the queue.
     */
    override fun onPause() {
        roomViewController.clearMountAnimation()
    }
}

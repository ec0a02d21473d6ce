package app.room.events

import android.view.View

import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.feature.room.controller.RoomViewController

import e.z.a.b

class MountAnimationCallback(val mountSvgaView: SVGAImageView, val roomViewController: RoomViewController) : b {
    override fun b() {}
    override fun a(frame: Int, percentage: Double) {}
    override fun a() {
        mountSvgaView.visibility = View.GONE
        roomViewController.isMountPlaying = false
        // The queue is checked first, so poll() cannot return null here.
        if (!roomViewController.mMountAnimQueue.isEmpty()) {
            roomViewController.playMountAnimation(roomViewController.mMountAnimQueue.poll()!!)
        }
        roomViewController.binding.mountView.visibility = View.GONE
    }

    /**
     * An interrupted mount goes to the controller's own recovery path instead of advancing the
     * queue here.
     */
    override fun onPause() {
        RoomViewController.onMountAnimationInterrupted(roomViewController)
    }
}

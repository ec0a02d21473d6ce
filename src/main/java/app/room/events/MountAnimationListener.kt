package app.room.events

import android.view.View

import com.obvovik.lanling.feature.room.controller.RoomViewController

import e.f0.d.a.l_2
import e.f0.d.a.x.a_2

import app.util.CommonUtils
import executor.AsyncTaskRunner

class MountAnimationListener(val roomViewController: RoomViewController) : a_2 {
    override fun a(message: l_2?): Boolean {
        CommonUtils.handleMessage(this, message)
        return true
    }

    override fun a() {
        // Hiding and advancing change views, so they are posted to the UI thread.
        AsyncTaskRunner.runOnUiThread { hideMountAndNext(roomViewController) }
    }

    override fun a(code: Int, error: String?) {
        // Unlike the gift listener, isMountPlaying is not cleared here. The posted reset handles
        // the interrupted mount.
        AsyncTaskRunner.runOnUiThread { resetMountAndNext(roomViewController) }
    }

    override fun a(frame: Int, message: l_2?) {}
    override fun b() {
        roomViewController.isMountPlaying = false
    }

    override fun c() {}
    companion object {
        @JvmStatic
        fun resetMountAndNext(roomViewController: RoomViewController) {
            RoomViewController.onMountAnimationInterrupted(roomViewController)
        }

        @JvmStatic
        fun hideMountAndNext(roomViewController: RoomViewController) {
            // Hides the container, then starts the next queued mount. The emptiness check keeps
            // poll() non-null.
            roomViewController.binding.mountContainer.visibility = View.GONE
            roomViewController.isMountPlaying = false
            if (!roomViewController.mMountAnimQueue.isEmpty()) {
                roomViewController.playMountAnimation(roomViewController.mMountAnimQueue.poll()!!)
            }
        }
    }
}

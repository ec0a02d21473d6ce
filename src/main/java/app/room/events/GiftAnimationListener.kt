package app.room.events

import android.view.View

import com.obvovik.lanling.feature.room.controller.RoomViewController

import e.f0.d.a.l_2
import e.f0.d.a.x.a_2

import app.util.CommonUtils
import executor.AsyncTaskRunner

class GiftAnimationListener(val roomViewController: RoomViewController) : a_2 {
    /**
     * Always returns true after passing the message on.
     */
    override fun a(message: l_2?): Boolean {
        CommonUtils.handleMessage(this, message)
        return true
    }

    override fun a() {
        // The view changes are posted to the UI thread instead of running inside this callback.
        AsyncTaskRunner.runOnUiThread { hideGiftAndNext(roomViewController) }
    }

    override fun a(code: Int, error: String?) {
        // Cleared at once, before the posted reset runs. The mount listener leaves this to its
        // reset instead.
        roomViewController.isGiftPlaying = false
        AsyncTaskRunner.runOnUiThread { resetGiftAndNext(roomViewController) }
    }

    override fun a(frame: Int, message: l_2?) {}
    override fun b() {
        roomViewController.isGiftPlaying = false
    }

    override fun c() {}
    companion object {
        @JvmStatic
        fun resetGiftAndNext(roomViewController: RoomViewController) {
            RoomViewController.onGiftAnimationInterrupted(roomViewController)
        }

        @JvmStatic
        fun hideGiftAndNext(roomViewController: RoomViewController) {
            // Hides the container, then starts the next queued gift. The emptiness check keeps
            // poll() non-null.
            roomViewController.binding.giftContainer.visibility = View.GONE
            roomViewController.isGiftPlaying = false
            if (!roomViewController.mAnimationQueue.isEmpty()) {
                roomViewController.playGift(roomViewController.mAnimationQueue.poll()!!)
            }
        }
    }
}

/*
 * Reacts to an SVGA gift animation on the video call screen. When the animation finishes, it hides
 * the animation view, clears the controller's giftPlaying flag and starts the next gift waiting in
 * giftQueue, so queued gifts play one after another.
 */
package app.audio.focus

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.videocall.controller.VideoCallViewController

class GiftAnimationCallback(private val viewController: VideoCallViewController) : SVGACallback {
    override fun onStep(frame: Int, percentage: Double) {}

    override fun onRepeat() {}

    override fun onFinished() {
        viewController.fragmentActivity.findViewById<SVGAImageView>(R.id.svga_animation_view).visibility = View.GONE
        viewController.giftPlaying = false
        if (!viewController.giftQueue.isEmpty()) {
            val gift = viewController.giftQueue.poll() as NormalGift
            viewController.displayGiftAnimation(gift)
        }
    }

    /**
     * A pause does not resume playback; it clears the gift animation through the controller.
     */
    override fun onPause() {
        viewController.clearGiftAnimation()
    }
}

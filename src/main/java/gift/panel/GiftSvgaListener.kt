/*
 * Handles SVGA player callbacks for a GiftPanelActivity. When an animation finishes, it hides the
 * SVGA view, clears the animating flag and starts the next queued gift if there is one. A pause
 * hands off to resetState instead.
 */
package gift.panel

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.giftpanel.GiftPanelActivity
import com.opensource.svgaplayer.SVGACallback

class GiftSvgaListener(private val activity: GiftPanelActivity) : SVGACallback {
    override fun onFinished() {
        activity.findViewById<SVGAImageView>(id.svga_animation_view).visibility = View.GONE
        activity.animating = false

        if (!activity.mAnimationQueue.isEmpty()) {
            val gift = activity.mAnimationQueue.poll()
            activity.playGiftAnimation(gift)
        }
    }

    override fun onPause() {
        GiftPanelActivity.resetState(activity)
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
    override fun onRepeat() {
    }
}

/*
 * Handles the end of an SVGA mount animation. It hides the view, clears the controller's mount
 * flag, plays the next animation from mMountAnimQueue if there is one, and hides the tips layout.
 * A pause stops the controller's animations instead.
 */
package app.family.list

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.opensource.svgaplayer.SVGACallback

class FamilyMountAnimCallback(
    val view: SVGAImageView,
    val controller: FamilyViewController
) : SVGACallback {
    override fun onRepeat() {
    }

    override fun onFinished() {
        view.visibility = View.GONE
        controller.isMountAnimating = false
        if (controller.mMountAnimQueue.isNotEmpty()) {
            controller.playAnimation(controller.mMountAnimQueue.poll())
        }
        // The tips layout is hidden even when another mount animation has just been started from
        // the queue.
        controller.view.findViewById<ConstraintLayout>(R.id.tips_layout).let {
            it.visibility = View.GONE
        }
    }

    override fun onStep(frame: Int, progress: Double) {
    }

    override fun onPause() {
        FamilyViewController.stopAnimations(controller)
    }
}

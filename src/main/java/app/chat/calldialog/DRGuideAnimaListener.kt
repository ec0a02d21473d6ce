/*
 * When an SVGA animation finishes, this clears the fragment's animating flag, advances stepIndex
 * and refreshes step visibility; the other callbacks do nothing.
 */
package app.chat.calldialog

import com.opensource.svgaplayer.SVGACallback
import com.obvovik.lanling.feature.chat.fragment.DRGuideAnimaDialogFragment

class DRGuideAnimaListener(private val fragment: DRGuideAnimaDialogFragment) : SVGACallback {
    override fun onFinished() {
        fragment.isAnimating = false
        fragment.stepIndex++
        DRGuideAnimaDialogFragment.updateStepVisibility(fragment)
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onPause() {
    }
}

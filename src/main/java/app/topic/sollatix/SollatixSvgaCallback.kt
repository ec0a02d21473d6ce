/*
 * Hides the fragment's sollatix SVGA view when playback finishes, and does nothing once the
 * fragment has no view.
 */
package app.topic.sollatix

import android.view.View
import callback.stub.EmptyCallback
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R

class SollatixSvgaCallback(private val fragment: TopicFeedFragment) : EmptyCallback() {
    override fun onFinished() {
        val svgaImageView = fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga);
        svgaImageView?.visibility = View.GONE;
    }
}

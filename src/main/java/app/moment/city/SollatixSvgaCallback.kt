/*
 * Hides the fragment's sollatix SVGA view when an animation finishes; the fragment's view must
 * still exist, because the lookup goes through requireView.
 */
package app.moment.city

import android.view.View
import callback.stub.EmptyCallback
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R

class SollatixSvgaCallback(private val fragment: CityMomentFragment) : EmptyCallback() {
    override fun onFinished() {
        fragment.requireView().findViewById<SVGAImageView>(R.id.sollatix_svga).visibility = View.GONE
    }
}

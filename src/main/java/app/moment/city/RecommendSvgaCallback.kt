package app.moment.city

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import callback.stub.EmptyCallback

class RecommendSvgaCallback constructor(private val recommendFragment: RecommendMomentFragment) :
    EmptyCallback() {
    /**
     * Hides the sollatix animation view when playback ends. Does nothing if the fragment has no
     * view.
     */
    override fun onFinished() {
        val view: SVGAImageView? = recommendFragment.view
            ?.findViewById(R.id.sollatix_svga)
        if (view != null) {
            view.visibility = View.GONE
        }
    }
}

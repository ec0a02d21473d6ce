package app.moment.city

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import callback.stub.EmptyCallback

class TopicSvgaCallback constructor(private val topicFragment: TopicMomentFragment) :
    EmptyCallback() {
    /**
     * Hides the sollatix animation view when playback ends. Does nothing if the fragment has no
     * view.
     */
    override fun onFinished() {
        val view: SVGAImageView? = topicFragment.view
            ?.findViewById(R.id.sollatix_svga)
        if (view != null) {
            view.visibility = View.GONE
        }
    }
}

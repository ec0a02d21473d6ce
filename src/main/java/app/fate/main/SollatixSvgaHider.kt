package app.fate.main

import android.view.View
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.fate.MainFateWrapperController
import callback.stub.EmptyCallback

class SollatixSvgaHider(private val controller: MainFateWrapperController) : EmptyCallback() {
    /**
     * Hides the animation once it finishes; does nothing once the fragment has no view.
     */
    override fun onFinished() {
        controller.fragment.view?.findViewById<SVGAImageView>(R.id.sollatix_svga)?.visibility = View.GONE
    }
}

/*
 * Gives a parsed SVGA animation to the layout's mGuardView and starts playing it from frame 0; if
 * mGuardView is null or parsing fails, nothing changes.
 */
package app.anim.bezier

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.view.DecorationLayout

class DecorationLayoutLoadListener(val layout: DecorationLayout): SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        layout.mGuardView?.let {
            it.setVideoItem(videoItem)
            it.stepToFrame(0, true)
        }
    }

    override fun onError() {
    }

}

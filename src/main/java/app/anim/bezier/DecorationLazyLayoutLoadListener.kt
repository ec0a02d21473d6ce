/*
 * Loads a parsed SVGA animation into the DecorationLazyLayout's mGuardView and plays it from frame
 * 0; a null mGuardView or a parse error leaves the view untouched.
 */
package app.anim.bezier

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.view.DecorationLazyLayout

class DecorationLazyLayoutLoadListener(val layout: DecorationLazyLayout): SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        layout.mGuardView?.let {
            it.setVideoItem(videoItem)
            it.stepToFrame(0, true)
        }
    }

    override fun onError() {
    }

}

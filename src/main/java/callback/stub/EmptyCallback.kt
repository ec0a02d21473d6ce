/*
 * Stubs onStep, onPause and onRepeat of SVGACallback as no-ops, so subclasses implement only the
 * rest.
 */
package callback.stub

import com.opensource.svgaplayer.SVGACallback

abstract class EmptyCallback : SVGACallback {
    override fun onStep(progress: Int, provide: Double) {
    }

    override fun onPause() {
    }

    override fun onRepeat() {
    }

}

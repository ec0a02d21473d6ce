package prirolio.preview

import com.opensource.svgaplayer.SVGACallback

/**
 * Only a() and onPause reach the dialog, both by calling dismiss(); progress and b() do nothing.
 */
class PreviewSvgaCallback(private val dialog: DressPreviewDialog): b {
    override fun onFinished() {
        dialog.dismiss()
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onRepeat() {
    }

    override fun onPause() {
        dialog.dismiss()
    }

}

package prirolio.preview

import com.opensource.svgaplayer.SVGACallback

/**
 * Only onFinished and onPause reach the dialog, both by calling dismiss(); onStep and onRepeat do nothing.
 */
class PreviewSvgaCallback(private val dialog: DressPreviewDialog): SVGACallback {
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

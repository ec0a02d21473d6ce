package prirolio.preview

import e.z.a.b

/**
 * Only a() and onPause reach the dialog, both by calling S(); progress and b() do nothing.
 */
class PreviewSvgaCallback(private val dialog: DressPreviewDialog): b {
    override fun a() {
        dialog.S()
    }

    override fun a(frame: Int, percentage: Double) {
    }

    override fun b() {
    }

    override fun onPause() {
        dialog.S()
    }

}

/*
 * Ends the turntable flow when its SVGA animation finishes. It opens the new-user gift dialog,
 * dismisses the owning GiftTurntableDialog and enqueues the draw request under that dialog's
 * requestTag. All other playback callbacks do nothing.
 */
package app.gift.dialog

import e.i0.app.config.ApiUrls
import com.opensource.svgaplayer.SVGACallback
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest

/**
 * svga播放完毕后的操作
 */
class GiftTurntableSvgaCallback(private val callback: GiftTurntableDialog) : SVGACallback {
    override fun onFinished() {
        ReceiveNewUserGiftDialog.show()
        callback.dismiss()

        val tag = callback.requestTag
        // The response type is NoReceiverJsonEvent, and no finish handler is attached here.
        JsonEventRequest(tag, NoReceiverJsonEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.GIFT_TURNTABLE_DRAW_URL
        }.enqueue()
    }

    override fun onStep(frame: Int, percentage: Double) { }
    override fun onRepeat() { }
    override fun onPause() { }
}

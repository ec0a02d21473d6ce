/*
 * Turns a dialog show outcome into analytics, keyed by the type string given at construction. A
 * failure sends an event through EventRequestFactory, and a success logs a bundle built by
 * CommonUtils.
 */
package app.order.dialog

import floating.FloatingMagnetManager
import app.request.EventRequestFactory
import app.util.CommonUtils

/**
 * Reports dialog show results under separate voice and video event names. Any type other than
 * "lorsaFen" or "rallaLia" reports nothing.
 */
internal class MatchOrderDialogListener(private val type: String) : FloatingMagnetManager.MatchOrderListener {
    override fun reportShowFailure() {
        when (type) {
            "lorsaFen" -> {
                // The same literal is passed as the first and last arguments, with "msg" between
                // them; only the event name differs between the two types.
                EventRequestFactory.sendEvent("mEnFloatingView is null", "msg", "voice_match_order_dialog_show_fail", "msg", "mEnFloatingView is null")
            }
            "rallaLia" -> {
                EventRequestFactory.sendEvent("mEnFloatingView is null", "msg", "video_match_order_dialog_show_fail", "msg", "mEnFloatingView is null")
            }
        }
    }

    override fun reportShowSuccess() {
        when (type) {
            "lorsaFen" -> {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("voice_match_real_show_order_dialog"))
            }
            "rallaLia" -> {
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("video_match_real_show_order_dialog"))
            }
        }
    }
}

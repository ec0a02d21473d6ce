package app.core.analytics

import android.os.Bundle
import display.AnalyticsManager

/**
 * The app's analytics tracker: while enabled, every event it is given goes to
 * [AnalyticsManager.record]. [getParams] are the values sent with every event (the header).
 */
open class AnalyticsTracker {
    private var channel = ""
    private var enabled = false
    private val params = Bundle()

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun getChannel(): String = channel

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean = enabled

    fun getParams(): Bundle = params

    fun track(name: String, bundle: Bundle?) {
        if (enabled) {
            val merged = Bundle(params)
            bundle?.let { merged.putAll(it) }
            AnalyticsManager.getInstance().record(name, merged)
        }
    }

    fun logEvent(name: String, bundle: Bundle?) = track(name, bundle)

    fun trackEvent(name: String, bundle: Bundle?) = track(name, bundle)

    fun trackDebugEvent(name: String, bundle: Bundle?) = track(name, bundle)

    fun onEvent(name: String, bundle: Bundle?) = track(name, bundle)
}

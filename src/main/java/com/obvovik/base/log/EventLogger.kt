package com.obvovik.base.log

import android.os.Bundle
import display.AnalyticsManager

/**
 * Logs a named event with its values through the app's analytics tracker.
 */
object EventLogger {
    @JvmStatic
    fun log(name: String, key: String, value: String?) {
        logEvent(name, Bundle().apply { putString(key, value) })
    }

    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        AnalyticsManager.getInstance().trackEvent(name, params)
    }
}

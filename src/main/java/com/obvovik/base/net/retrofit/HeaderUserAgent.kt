/*
 * Builds the User-Agent string for HTTP requests from a fixed app name and version, the analytics
 * channel id, and the device maker, model, Android release and SDK level.
 */
package com.obvovik.base.net.retrofit

import android.os.Build
import display.AnalyticsManager
import java.util.Locale

/**
 * HTTP请求的 User-Agent
 */
internal object HeaderUserAgent : Function0<String> {
    override fun invoke(): String {
        return String.format(Locale.CHINA,
                "%s/%s %s (%s, %s, %s; %d)",
                "Right-Android",
                "2.66.0",
                AnalyticsManager.getInstance().channelId,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT)
    }
}

/*
 * Builds, once on first access, a user-agent string naming the app, its analytics channel and the
 * device's maker, model, Android release and SDK level.
 */
package com.obvovik.lanling.common.config

import android.os.Build
import display.AnalyticsManager
import java.util.Locale

object HeaderConfig {

    val userAgent: String by lazy {
        // A fixed locale keeps the number formatting the same whatever the device language is.
        String.format(Locale.CHINA, "%s/%s %s (%s, %s, %s; %d)",
                "Right-Android",
                "2.66.0",
                AnalyticsManager.getInstance().channelId, // channelId
                Build.MANUFACTURER, // manufacture
                Build.MODEL, // model
                Build.VERSION.RELEASE, // OSVersion
                Build.VERSION.SDK_INT // SDK_Version
        )
    }


}

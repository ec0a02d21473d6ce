/*
 * Logs a voice_call_shrink analytics event, then asks the controller to open the floating call
 * window.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import android.view.View
import app.audio.focus2.LorsaFenCallViewController
import display.AnalyticsManager

internal class ShrinkClickListener(private val controller: LorsaFenCallViewController) : (View) -> Unit{
    override fun invoke(v: View) {
        AnalyticsManager.getInstance().logEvent("voice_call_shrink")
        controller.openFloatWindow()
    }
}

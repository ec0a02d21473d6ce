/*
 * Works like the no-argument denial action but takes a String, which it ignores; it shows the
 * missing-permission toast and closes the call screen.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import e.i0.app.init.ToastHelper
import app.audio.focus2.LorsaFenCallViewController

internal class PermissionDeniedStringAction(private val controller: LorsaFenCallViewController) :(String) -> Unit{
    override fun invoke(power: String) {
        ToastHelper.getInstance().showToastRes(com.weldeto.haitangjiaoyou.R.string.voice_match_call_permission_miss_toast)
        controller.closeCallScreen()
    }
}

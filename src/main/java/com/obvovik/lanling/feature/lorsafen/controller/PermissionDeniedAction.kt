/*
 * Runs when call permissions are denied: it shows the missing-permission toast, then closes the
 * call screen through the controller.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import e.i0.app.init.ToastHelper
import app.audio.focus2.LorsaFenCallViewController

internal class PermissionDeniedAction(private val controller: LorsaFenCallViewController) : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToastRes(com.weldeto.haitangjiaoyou.R.string.voice_match_call_permission_miss_toast)
        controller.closeCallScreen()
    }
}

/*
 * Toggles local audio muting on tap, but refuses during the first minute of the call and shows a
 * toast instead.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import app.av.agora.CallManager
import e.i0.app.init.ToastHelper
import app.audio.focus2.LorsaFenCallViewController
import com.obvovik.lanling.R

internal class MuteClickListener(private val controller: LorsaFenCallViewController):(View) -> Unit{
    override fun invoke(v: View) {
        // The chronometer base is the elapsedRealtime that voice_time counts from, so muting
        // unlocks only after more than 60000 ms; at 45 s elapsed the toast shows.
        if (SystemClock.elapsedRealtime() - controller.activity.findViewById<Chronometer>(R.id.voice_time).base <= 60000){
            ToastHelper.getInstance().showToastRes(com.weldeto.haitangjiaoyou.R.string.voice_match_mute_disable_toast)
            return
        }

        // The view's selected state doubles as the mute flag sent to the engine.
        v.isSelected = !v.isSelected
        CallManager.instance.mProxy.muteLocalAudio(v.isSelected)
    }

}

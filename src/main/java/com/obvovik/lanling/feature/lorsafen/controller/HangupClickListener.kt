/*
 * On a hangup tap, saves the call record first, then hangs up with the reason "hangup".
 */
package com.obvovik.lanling.feature.lorsafen.controller

import android.view.View
import app.audio.focus2.LorsaFenCallViewController

internal class HangupClickListener(private val controller: LorsaFenCallViewController) : (View) -> Unit {
    override fun invoke(v: View) {
        controller.saveCallRecord()
        controller.hangUp("hangup")
    }

}

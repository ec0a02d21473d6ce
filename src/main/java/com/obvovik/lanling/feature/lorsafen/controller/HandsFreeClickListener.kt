package com.obvovik.lanling.feature.lorsafen.controller

import android.view.View
import app.av.agora.CallManager
import app.audio.focus2.LorsaFenCallViewController
import com.obvovik.lanling.R
import `in`.srain.cube.views.CheckImageButton

internal class HandsFreeClickListener(private val controller: LorsaFenCallViewController) : (View) -> Unit{
    override fun invoke(v: View) {
        // The speaker follows the voice_hands_free button's checked state. If the view is not found,
        // null is passed.
        CallManager.instance.setSpeakerOn(controller.activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.isChecked)
    }
}

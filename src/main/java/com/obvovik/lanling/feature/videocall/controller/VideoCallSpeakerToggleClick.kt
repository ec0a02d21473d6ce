/*
 * Toggles the speaker: reads the engine's current state, sets the opposite and updates the icon to
 * match; a null state leaves everything unchanged.
 */
package com.obvovik.lanling.feature.videocall.controller

import android.view.View
import app.av.agora.CallManager

class VideoCallSpeakerToggleClick( private val controller: VideoCallViewController) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val isSpeakerOn = CallManager.engine.getFuidState() ?: return
        CallManager.engine.setSpeakerOn(!isSpeakerOn)
        controller.updateSpeakerIcon(!isSpeakerOn)
    }
}

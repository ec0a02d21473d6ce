/*
 * Toggles the speaker: it reads the current state from CallManager.getFuidState, inverts it,
 * applies it and updates the icon; a null state makes the tap do nothing.
 */
package com.obvovik.lanling.feature.rallalia.controller

import android.view.View
import app.av.agora.CallManager
import app.media.focus.RallaLiaCallController

class RallaLiaCallSpeakerToggleClick(private val controller: RallaLiaCallController) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        val state = CallManager.instance.getFuidState() ?: return
        val speakerOn = !state
        CallManager.instance.setSpeakerOn(speakerOn)
        controller.updateSpeakerIcon(speakerOn)
    }
}

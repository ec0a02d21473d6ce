/*
 * Click handler that sets Agora playback volume from the tapped view's selection state and may
 * notify the room listener.
 */
package com.obvovik.lanling.feature.family.controller

import android.view.View
import app.av.agora.AgoraRoomEngine

internal object SpeakerVolumeToggleClick : (View) -> Unit {
    override fun invoke(view: View) {
        // Unselected view gives true and volume 0; selected view gives 100.
        val newSpeaker = !view.isSelected
        val engineState = AgoraRoomEngine.engineState
        val adjustedPlayback =
            engineState?.engine?.adjustPlaybackSignalVolume(if (newSpeaker) 0 else 100) == 0
        val engineState2 = AgoraRoomEngine.engineState
        val adjustedPlaybackAgain =
            engineState2?.engine?.adjustPlaybackSignalVolume(if (newSpeaker) 0 else 100) == 0
        // The listener hears only when both calls return 0.
        if (adjustedPlayback && adjustedPlaybackAgain) {
            AgoraRoomEngine.listener?.onVideoChanged(newSpeaker)
        }
    }
}

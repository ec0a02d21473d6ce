package com.obvovik.lib_av.manager

import com.obvovik.lib_av.agora.AgoraEngine
import com.obvovik.lib_av.listener.LantaRenLifecycleListener

/**
 * Holds the room's engine and the room screen's listener; setting the listener attaches it to the
 * engine's events.
 */
class LantaRenManager private constructor() {

    var engine: AgoraEngine? = null

    var lifecycleListener: LantaRenLifecycleListener? = null
        set(value) {
            field = value
            if (value != null) RtcEventDispatcher.current.listener = value
        }

    fun muteLocalAudio(muted: Boolean) {
        engine?.rtcEngine?.muteLocalAudioStream(muted)
        lifecycleListener?.onLocalAudioMuted(muted)
    }

    /** "announcer" and "admin" speak (role 1); "audience" listens only (role 2). */
    fun setClientRole(role: String) {
        when (role) {
            "audience" -> engine?.rtcEngine?.setClientRole(2)
            "announcer", "admin" -> engine?.rtcEngine?.setClientRole(1)
        }
    }

    companion object {
        @JvmStatic
        val instance = LantaRenManager()
    }
}

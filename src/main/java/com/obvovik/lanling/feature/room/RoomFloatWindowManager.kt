package com.obvovik.lanling.feature.room

import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import e.u.a.a_2

/**
 * FileName: com.obvovik.lanling.feature.room.RoomFloatWindowManager.kt
 * Description: 房间浮窗管理类
 */
class RoomFloatWindowManager {

    companion object {

        val simpleName = RoomFloatWindowManager::class.java.simpleName

        val instance: RoomFloatWindowManager by lazy {
            RoomFloatWindowManager()
        }


    }


    /**
     * Detaches the magnet view listener before b(), then clears the voice-call showing flag so
     * both managers treat the float window as closed.
     */
    fun closeFloatWindow() {
        a_2.d().a?.setMagnetViewListener(null)
        a_2.d().b()
        VoiceCallFloatWindowManager.instance.isFloatWindowShowing = false
    }
}

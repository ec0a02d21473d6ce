package com.obvovik.lanling.feature.room

import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.imuxuan.floatingview.FloatingMagnetView
import floating.FloatingMagnetManager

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
     * Detaches the magnet view listener before dismiss(), then clears the voice-call showing flag so
     * both managers treat the float window as closed.
     */
    fun closeFloatWindow() {
        (FloatingMagnetManager.getInstance().magnetView as? FloatingMagnetView)?.setMagnetViewListener(null)
        FloatingMagnetManager.getInstance().dismiss()
        VoiceCallFloatWindowManager.instance.isFloatWindowShowing = false
    }
}

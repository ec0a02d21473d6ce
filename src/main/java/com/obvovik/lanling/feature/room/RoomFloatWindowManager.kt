package com.obvovik.lanling.feature.room

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import app.room.share.ReopenActivityAction
import app.util.CommonUtils
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.imuxuan.floatingview.FloatingMagnetView
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.weldeto.haitangjiaoyou.R
import floating.FloatingMagnetManager
import `in`.srain.cube.util.LocalDisplay
import util.activity.ActivityStack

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
     * The link "windowize" (minimizing [room]): the room stays on in its own task, its float window (a tap reopens the
     * room) goes over the app's screens, and the screen under the room, else the main screen, comes back to the front.
     */
    fun windowize(room: Activity) {
        val floatView = FloatingMagnetView(CommonUtils.getAppContext())
        floatView.id = R.id.room_float_window
        floatView.layoutParams = ViewGroup.MarginLayoutParams(CommonUtils.dpToPx(64), CommonUtils.dpToPx(64))
        floatView.setBackgroundResource(R.drawable.room_seat_placeholder_icon)
        floatView.x = LocalDisplay.SCREEN_WIDTH_PIXELS * 0.8f
        floatView.y = LocalDisplay.SCREEN_HEIGHT_PIXELS * 0.3f
        floatView.setMagnetViewListener(ReopenActivityAction(room))
        FloatingMagnetManager.getInstance().magnetView = floatView
        FloatingMagnetManager.getInstance().add()
        val activities = ActivityStack.getActivities()
        val under = activities.getOrNull(activities.indexOf(room) - 1)
        val intent = if (under == null) Intent(room, MainActivity::class.java) else Intent(under.intent)
        room.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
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

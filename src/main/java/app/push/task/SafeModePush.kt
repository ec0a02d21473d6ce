/*
 * Reads the "youngSwitch" flag from the payload and posts it as a sticky ShowSafeModeActivity
 * event. This launches the anti-addiction screen.
 */
package app.push.task

import app.push.action.BaseJsonAction
import com.obvovik.lanling.feature.serverpush.event.ShowSafeModeActivity
import `in`.srain.cube.request.JsonData

/**
 * 启动防沉迷Activity
 */
class SafeModePush(val jsonData: JsonData) : BaseJsonAction(jsonData) {
    override fun execute() {
        val isMinor = payload.optBoolean("youngSwitch")
        ShowSafeModeActivity(isMinor).postSticky()
        finish()
    }
}

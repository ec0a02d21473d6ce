/*
 * Parses a "gearList" array and a duration. Each gear entry becomes a State holding a status flag
 * and a gear name.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

class VideoCallContinuousStateEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val gearInfos: List<State> = CommonUtils.mapList(jsonData.optJson("gearList")) {
        // State is an inner class, so each one is created through this event instance and keeps a
        // reference to it.
        this.State(it!!)
    }
    val duration: Int = jsonData.optInt("duration")

    inner class State(jsonData: JsonData) {
        val gearStatus: Boolean = jsonData.optBoolean("gearStatus")
        val gearName: String = jsonData.optString("gearName")
    }
}

/*
 * Reads the current user's own state in a room from JSON. The mute and voice-ban flags are true
 * only for the exact strings "mute" and "disable", and the other fields use the opt defaults.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class SelfInfo(jsonData: JsonData) : Serializable {
    val user = User.fromJson(jsonData.optJson("user"))
    val muteStatus = jsonData.optString("muteStatus") == "mute"
    val banVoiceStatus = jsonData.optString("banVoiceStatus") == "disable"
    val follow = jsonData.optBoolean("follow")
    val role = jsonData.optString("role")
    val positionInfo = jsonData.optString("onMicPosition")
    val position = jsonData.optString("position")
}

/*
 * Holds one draw result: prize name, icon, description, type, and the draw log id read as a long.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

import java.io.Serializable

/**
 * Implements Serializable, so the result can be passed wherever Java serialization is used.
 */
class LuckDrawEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData), Serializable {
    val prizeName = jsonData.optString("prizeName")
    val prizeIcon = jsonData.optString("prizeIcon")
    val prizeDesc = jsonData.optString("prizeDesc")
    val type = jsonData.optString("type")
    val cardiacLuckDrawLogId = jsonData.optLong("cardiacLuckDrawLogId")
}

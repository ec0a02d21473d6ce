/*
 * Reads five fields from the JSON response at construction. These are the permitted flag plus the
 * toast, roomId, agoraToken and channelId strings.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GetInRoomCheckEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val permitted = jsonData.optBoolean("permitted")
    val toast = jsonData.optString("toast")
    val roomId = jsonData.optString("roomId")
    val agoraToken = jsonData.optString("agoraToken")
    val channelId = jsonData.optString("channelId")
}

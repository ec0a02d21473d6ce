/*
 * Reads the family id and chat room id from a share response as strings.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ShareRoomEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val familId = jsonData.optString("familyId")
    val chatRoomId = jsonData.optString("chatroomId")
}

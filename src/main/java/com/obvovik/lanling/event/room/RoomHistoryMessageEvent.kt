/*
 * Holds a room's history: the official announcement text and the "messages" array, with each
 * element parsed into an AVRoomMessage.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import call.signal.room.AVRoomMessage
import `in`.srain.cube.request.JsonData

class RoomHistoryMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val officialAnnouncement = jsonData.optString("officialAnnouncement")
    val messages = jsonData.optJson("messages").asList {
        AVRoomMessage(it)
    }
}

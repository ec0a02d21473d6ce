/*
 * Result of a seat change: the Room from "roomInfo", a resultCode that defaults to "000000" when
 * absent, the message, and the seatNum the caller passes in, which may be null.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room
import `in`.srain.cube.request.JsonData

class RoomSetSeatEvent(
        requestTag: Any,
        jsonData: JsonData,
        val seatNum: Int?
) : BaseJsonEvent(requestTag, jsonData) {
    val room: Room = jsonData.optJson("roomInfo").run {
        Room(this)
    }
    val resultCode = jsonData.optString("resultCode", "000000")
    val message = jsonData.optString("message")
}

/*
 * Reads a room response: the Room from its "room" object, plus the entry-room daily mission's
 * status, countdown seconds and reward text.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room
import `in`.srain.cube.request.JsonData

class RoomEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val room: Room = jsonData.optJson("room").run {
        Room(this)
    }

    /**
     * The three daily mission fields below all read from this nested object.
     */
    val entryRoom = jsonData.optJson("roomMissionInfo").optJson("entryRoom")

    val dailyMissionStatus = entryRoom.optString("status")
    val dailyMissionTearDown: Int = entryRoom.optInt("tearDownSecond")
    val dailyMissionDesc = entryRoom.optString("rewardDesc")

    companion object {
        const val ENTRY_STATUS_DEFAULT = "default"
        const val ENTRY_STATUS_FINISH = "finish"
    }
}

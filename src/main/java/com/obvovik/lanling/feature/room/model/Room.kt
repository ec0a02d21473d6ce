/*
 * Holds a room's full state parsed from one JSON payload; update copies a newer Room into this
 * instance, so anyone holding the old reference sees current data.
 */
package com.obvovik.lanling.feature.room.model

import app.util.CommonUtils
import app.lantaren.match.DownSeatMembers
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class Room(jsonData: JsonData): Serializable {

    var roomInfo = RoomInfo(jsonData.optJson("roomInfo"))
    /**
     * Depends on roomInfo being initialized above, since each seat is given its room id.
     */
    var seatList = CommonUtils.mapList(jsonData.optJson("seatList")) { SeatInfo(it, roomInfo.roomId) }
    var ownerInfo = SeatInfo(jsonData.optJson("ownerInfo"), roomInfo.roomId)
    var downSeatInfo = DownSeatMembers(jsonData.optJson("downSeatInfo"))
    var selfInfo = SelfInfo(jsonData.optJson("selfInfo"))

    var hasOwnerInfo = jsonData.has("ownerInfo")
    var hasDownSeatInfo = jsonData.has("downSeatInfo")

    fun update(room: Room) {
        roomInfo = room.roomInfo
        seatList = room.seatList
        ownerInfo = room.ownerInfo
        // Keeps the existing selfInfo unless the incoming one belongs to the current user.
        selfInfo = if (room.selfInfo.user.isSelf) room.selfInfo else selfInfo
        downSeatInfo = room.downSeatInfo
        hasOwnerInfo = room.hasOwnerInfo
        hasDownSeatInfo = room.hasDownSeatInfo
    }
}

/*
 * Wraps a JSON response and builds a Room from its "roomInfo" object when the event is
 * constructed.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room

import `in`.srain.cube.request.JsonData

class RoomDownSeatEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val room: Room = Room(jsonData.optJson("roomInfo"))
}

/*
 * Beside the request tag and data, builds a Room from the "room" object of the JSON once, at
 * construction.
 */
package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room
import `in`.srain.cube.request.JsonData

class SetRoleEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val room: Room = Room(jsonData.optJson("room"))
}

/*
 * Wraps the whole response JSON in a RoomInfo, unlike RoomEditProfileEvent, which reads the nested
 * "roomInfo" object.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomInfo
import `in`.srain.cube.request.JsonData

class RoomVOEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val roomVO: RoomInfo = RoomInfo(jsonData)
}

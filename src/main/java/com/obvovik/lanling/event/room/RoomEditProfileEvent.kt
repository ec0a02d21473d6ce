/*
 * Wraps the edit response's nested "roomInfo" object, not the top-level JSON, in a RoomInfo
 * exposed as roomVO.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomInfo
import `in`.srain.cube.request.JsonData

class RoomEditProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val roomVO: RoomInfo = jsonData.optJson("roomInfo").run {
        RoomInfo(this)
    }
}

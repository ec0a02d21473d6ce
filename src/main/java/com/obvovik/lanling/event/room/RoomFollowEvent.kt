/*
 * Carries a SelfInfo parsed from the whole follow response JSON, not from a nested object.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.SelfInfo
import `in`.srain.cube.request.JsonData

class RoomFollowEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val selfInfo: SelfInfo = SelfInfo(jsonData)
}

/*
 * Parses its JSON twice at construction: the "selfInfo" object into a SelfInfo and the whole
 * payload into a RoomQueue. It also keeps the room id the caller passes in.
 */
package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.feature.room.model.SelfInfo
import `in`.srain.cube.request.JsonData

class CancelRoomQueueEvent(requestTag: Any, jsonData: JsonData, val roomId: String) : BaseJsonEvent(requestTag, jsonData) {
    val selfInfo = SelfInfo(jsonData.optJson("selfInfo"))
    val model = RoomQueue(jsonData)
}

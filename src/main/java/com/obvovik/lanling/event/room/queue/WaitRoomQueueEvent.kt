package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import `in`.srain.cube.request.JsonData

class WaitRoomQueueEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * The queue model is parsed from the whole response, not from a nested field.
     */
    val model = RoomQueue(jsonData)
}

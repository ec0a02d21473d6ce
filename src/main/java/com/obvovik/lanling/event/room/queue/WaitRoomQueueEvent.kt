/*
 * Parses the whole JSON into a RoomQueue once, at construction. canOpSeat is true only when that
 * model's identity equals the owner or administrator role name.
 */
package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.feature.room.model.RoomRole
import `in`.srain.cube.request.JsonData

class WaitRoomQueueEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val model = RoomQueue(jsonData)

    /**
     * Both read through model on every access; this class keeps no separate field for them.
     */
    val waitList: List<RoomQueue.MicQueueMember> get() = model.waitList
    val state: String get() = model.state

    /** Whether the viewer may move queued members onto seats (owner or administrator). */
    fun canOpSeat(): Boolean =
        model.identity == RoomRole.OWNER.roleName || model.identity == RoomRole.ADMINISTRATOR.roleName
}

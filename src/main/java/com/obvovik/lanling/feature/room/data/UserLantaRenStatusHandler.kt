package com.obvovik.lanling.feature.room.data

import app.room.enter.RoomEntryChecker
import com.obvovik.lanling.event.room.UserLantaRenInfoEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Answer of a user's room status: a user in a room leads to the room entry check, else the
 * caller's runnable runs (open the profile, or a toast).
 */
class UserLantaRenStatusHandler(
    private val requestTag: Any,
    private val from: String,
    private val callback: Runnable
) : RequestDefaultHandler<UserLantaRenInfoEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): UserLantaRenInfoEvent =
        UserLantaRenInfoEvent(requestTag, originData.optJson("data"))

    override fun onRequestFail(failData: FailData?) {
        callback.run()
    }

    override fun onRequestFinish(event: UserLantaRenInfoEvent) {
        val roomId = event.roomId.ifEmpty { event.liveId }
        if (event.result && roomId.isNotEmpty()) {
            RoomEntryChecker.getInRoomCheck(requestTag, roomId, from)
        } else {
            callback.run()
        }
    }
}

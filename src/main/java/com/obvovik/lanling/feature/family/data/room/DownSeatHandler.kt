/*
 * Posts a RoomDownSeatEvent built from the reply's "data" object when a down-seat request
 * finishes, and posts a failed ErrorMessageEvent when it fails.
 */
package com.obvovik.lanling.feature.family.data.room

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.RoomDownSeatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class DownSeatHandler(
    private val requestTag: Any
) : RequestDefaultHandler<RoomDownSeatEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        // The error event has an empty message and is marked fail(), so listeners can tell it
        // apart only by tag and state, not by text.
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: RoomDownSeatEvent) {
        event.post()
    }

    override fun processOriginData(originData: JsonData): RoomDownSeatEvent =
        RoomDownSeatEvent(
            requestTag,
            originData.optJson("data")
        )
}

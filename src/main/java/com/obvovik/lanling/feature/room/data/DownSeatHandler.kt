/*
 * Posts a RoomDownSeatEvent built from the reply's "data" object on success. On failure it posts a
 * failed ErrorMessageEvent with the same requestTag.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.RoomDownSeatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class DownSeatHandler(private val requestTag: Any): RequestDefaultHandler<RoomDownSeatEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): RoomDownSeatEvent {
        val dataJson = originData.optJson("data")
        return RoomDownSeatEvent(requestTag, dataJson)
    }

    override fun onRequestFail(failData: FailData?) {
        // The failure event has an empty message and ignores failData, so listeners learn only
        // that the request with this tag failed.
        ErrorMessageEvent(requestTag,"").fail().post()
    }

    override fun onRequestFinish(event: RoomDownSeatEvent) {
        event.post()
    }
}

/*
 * Builds a RoomCurrentRankEvent from the reply's "data" object plus the timeType the caller asked
 * for, and posts it when the request finishes.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CurrentRankInfoHandler(private val requestTag: Any, private val timeType: String): RequestDefaultHandler<RoomCurrentRankEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): RoomCurrentRankEvent {
        val dataJson = originData.optJson("data")
        return RoomCurrentRankEvent(requestTag, dataJson, timeType)
    }

    override fun onRequestFinish(event: RoomCurrentRankEvent?) {
        super.onRequestFinish(event)
        // The event parameter is nullable here, and a null event posts nothing.
        event?.post()
    }
}

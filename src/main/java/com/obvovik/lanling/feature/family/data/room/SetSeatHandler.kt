/*
 * Posts a RoomSetSeatEvent holding the reply's "data" object and the requested seat number, which
 * may be null, once a set-seat request finishes. On failure it posts an ErrorMessageEvent instead.
 */
package com.obvovik.lanling.feature.family.data.room

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SetSeatHandler(
    private val requestTag: Any,
    private val seatNum: Int?
) : RequestDefaultHandler<RoomSetSeatEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        // The failure event carries an empty message marked fail(), keyed by the same requestTag
        // as the success event.
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: RoomSetSeatEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): RoomSetSeatEvent =
        RoomSetSeatEvent(
            requestTag,
            originData.optJson("data"),
            seatNum
        )
}

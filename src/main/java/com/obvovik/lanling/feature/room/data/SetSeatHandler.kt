/*
 * Handles a take-seat reply. The "data" object and the requested seatNum become a
 * RoomSetSeatEvent, which is posted only when its resultCode is the string 000000.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.room.RoomSetSeatEvent
import e.i0.app.init.ToastHelper
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SetSeatHandler(private val requestTag: Any, private val seatNum: Int?): RequestDefaultHandler<RoomSetSeatEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): RoomSetSeatEvent =
        RoomSetSeatEvent(requestTag, originData.optJson("data"), seatNum)

    override fun onRequestFail(failData: FailData?) {
        // Request failures post a failed ErrorMessageEvent with an empty message instead.
        ErrorMessageEvent(requestTag, "").fail().post()
    }

    override fun onRequestFinish(event: RoomSetSeatEvent) {
        super.onRequestFinish(event)
        // Any other code shows the event's message as a toast and posts nothing, so listeners only
        // receive events that carry that one code.
        if (event.resultCode != "000000") {
            ToastHelper.getInstance().showToast(event.message, true)
        } else {
            event.post()
        }
    }
}

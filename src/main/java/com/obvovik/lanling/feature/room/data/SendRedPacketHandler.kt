/*
 * Converts a send red packet reply into a TorviLinSendEvent and posts it when the request
 * finishes. When the request fails it posts an ErrorMessageEvent with the exception message
 * instead.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * toOtherId is passed unchanged into the posted TorviLinSendEvent.
 */
class SendRedPacketHandler(private val requestTag: Any, private val toOtherId: String?): RequestDefaultHandler<TorviLinSendEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): TorviLinSendEvent {
        val dataJson = originData.optJson("data")
        return TorviLinSendEvent(requestTag, dataJson, toOtherId)
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // A null failData or exception gives a null message, and super sees the failure before the
        // event is posted.
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: TorviLinSendEvent) {
        super.onRequestFinish(event)
        event.post()
    }
}

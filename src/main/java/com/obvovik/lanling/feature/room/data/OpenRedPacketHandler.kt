/*
 * Parses a red packet open reply into a TorviLinOpenResultEvent and posts it. On failure it posts
 * an ErrorMessageEvent instead.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * requestTag is nullable here, and a null tag is passed into both events as it is.
 */
class OpenRedPacketHandler(private val requestTag: Any?): RequestDefaultHandler<TorviLinOpenResultEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): TorviLinOpenResultEvent {
        val dataJson = originData.optJson("data")
        return TorviLinOpenResultEvent(requestTag, dataJson)
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // The message is the exception's message, or null when failData or its exception is
        // missing. fail() is not called on this event.
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(event: TorviLinOpenResultEvent) {
        super.onRequestFinish(event)
        event.post()
    }
}

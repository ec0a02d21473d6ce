/*
 * Maps the reply to a red packet check into a TorviLinCheckResultEvent that carries the "data"
 * object, and posts it when the request finishes.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CheckRedPacketHandler(private val requestTag: Any): RequestDefaultHandler<TorviLinCheckResultEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): TorviLinCheckResultEvent {
        val dataJson = originData.optJson("data")
        return TorviLinCheckResultEvent(requestTag, dataJson)
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // On failure a result event with an empty map is still posted, marked by fail(). Listeners
        // waiting on this requestTag get an answer either way.
        TorviLinCheckResultEvent(requestTag, JsonData.newMap()).fail().post()
    }

    override fun onRequestFinish(event: TorviLinCheckResultEvent) {
        super.onRequestFinish(event)
        event.post()
    }
}

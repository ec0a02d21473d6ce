/*
 * Wraps the "data" object of a cancel-seat-queue reply in a CancelRoomQueueEvent, together with
 * the caller's requestTag and roomId, and posts it when the request finishes.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.queue.CancelRoomQueueEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CancelSetSeatQueueHandler(private val requestTag: Any, private val roomId: String): RequestDefaultHandler<CancelRoomQueueEvent, JsonData>() {
    override fun processOriginData(originData: JsonData): CancelRoomQueueEvent {
        val dataJson = originData.optJson("data")
        return CancelRoomQueueEvent(requestTag, dataJson, roomId)
    }

    /**
     * Failures are not overridden here, so they get only the base class behaviour.
     */
    override fun onRequestFinish(event: CancelRoomQueueEvent) {
        super.onRequestFinish(event)
        event.post()
    }
}

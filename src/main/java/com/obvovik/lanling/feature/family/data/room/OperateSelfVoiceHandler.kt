/*
 * Turns the reply's "data" object into a RoomOperateSelfVoiceEvent that also carries the requested
 * mute flag, and posts it when the request finishes.
 */
package com.obvovik.lanling.feature.family.data.room

import com.obvovik.lanling.event.family.room.RoomOperateSelfVoiceEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class OperateSelfVoiceHandler(
    private val requestTag: Any,
    private val mute: Boolean
) : RequestDefaultHandler<RoomOperateSelfVoiceEvent, JsonData>() {
    /**
     * Only the finished path posts an event; this class posts nothing itself on failure.
     */
    override fun onRequestFinish(event: RoomOperateSelfVoiceEvent) {
        event.post()
    }

    override fun processOriginData(originData: JsonData): RoomOperateSelfVoiceEvent =
        RoomOperateSelfVoiceEvent(
            requestTag,
            originData.optJson("data"),
            mute
        )

}

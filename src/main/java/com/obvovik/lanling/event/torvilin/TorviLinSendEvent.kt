/*
 * Carries the send-red-packet reply, parsed into a SendRedPacketModel, together with an optional
 * recipient id.
 */
package com.obvovik.lanling.event.torvilin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.SendRedPacketModel

import `in`.srain.cube.request.JsonData

class TorviLinSendEvent(requestTag: Any, jsonData: JsonData, toOtherId: String?) : BaseJsonEvent(requestTag, jsonData) {

    var toOtherId: String?
    var torviLinSendEvent: SendRedPacketModel

    init {
        // Taken from the constructor argument, not the JSON, and may be null.
        this.toOtherId = toOtherId
        torviLinSendEvent = SendRedPacketModel(jsonData)
    }
}

/*
 * Wraps a send-red-packet response in a SendRedPacketModel and keeps the caller's toOtherId
 * alongside it.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.SendRedPacketModel

import `in`.srain.cube.request.JsonData

/**
 * 发送红包
 */
class SendRedPacketEvent(
    requestTag: Any,
    jsonData: JsonData,
    val toOtherId: String
) : BaseJsonEvent(requestTag, jsonData) {

    val model = SendRedPacketModel(jsonData)
}

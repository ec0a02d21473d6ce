/*
 * Pairs a parsed red-packet check response with the caller's context: the chat message id, user,
 * title and red-packet id, none of which come from the JSON.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

import `in`.srain.cube.request.JsonData

class CheckRedPacketEvent(
    requestTag: Any,
    jsonData: JsonData,
    val messageId: String,
    val user: User,
    val title: String,
    val redPacketId: String
) : BaseJsonEvent(requestTag, jsonData) {

    val model = RedPacketModel(jsonData)
}

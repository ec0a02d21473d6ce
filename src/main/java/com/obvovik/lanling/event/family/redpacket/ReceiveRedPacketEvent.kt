/*
 * Built from an incoming chat message: keeps its id, resolves the sender uid to a User and reads
 * the red-packet id and title from the payload attributes.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

import app.user.UserManager

import app.input.state.ChatMessage

import `in`.srain.cube.request.JsonData

class ReceiveRedPacketEvent(
    val message: ChatMessage
) : BaseEvent() {

    val attrs: JsonData = message.payload.attrsCopy
    val id = message.id
    val user: User = UserManager.userOf(message.senderUid)
    val redPacketId = attrs.optString("red_packet_id")
    val title = attrs.optString("title")
}

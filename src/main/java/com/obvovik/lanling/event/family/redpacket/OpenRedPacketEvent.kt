/*
 * Parses an open-red-packet response into a model, a message text, a packet type and the sending
 * user. When opened from the family chat, building the event also writes to the local message
 * store and may post a SendOpenRedPacketMessageEvent for a family_join packet sent by another
 * user.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.model.redpacket.RedPacketModel

import app.util.CommonUtils

import app.user.UserSession

import app.main.feature.module.avroom.chat.AVRoomChatMessageHandler

import chat.paging.MessageListCache

import `in`.srain.cube.request.JsonData

class OpenRedPacketEvent(
    requestTag: Any,
    jsonData: JsonData,
    val user: User,
    val messageId: String,
    val from: String
) : BaseJsonEvent(requestTag, jsonData) {

    val model = RedPacketModel(jsonData)

    val sendMsg = jsonData.optString("sendMsg")

    val redPacketType = jsonData.optString("redPacketType")

    val sendUserInfo: User = User.fromJson(jsonData.optJson("sendUserInfo"))

    /**
     * Runs after the fields above because Kotlin initialises properties and init blocks in
     * declaration order; moving this block higher would read sendMsg, redPacketType and
     * sendUserInfo before they are set.
     */
    init {
        if (from == "family") {
            // 把红包信息写回本地消息并刷新消息列表
            val chatMessage = CommonUtils.queryDbSafe { db -> AVRoomChatMessageHandler.queryMessage(messageId, db) }
            chatMessage?.payload?.putAttr("red_packet_info", jsonData)
            CommonUtils.queryDbSafe { db -> AVRoomChatMessageHandler.insertMessage(chatMessage, db) }
            chatMessage?.let { MessageListCache.instance.updateMessage(it) }
            if ("family_join" == redPacketType && !UserSession.isCurrentUser(sendUserInfo)) {
                SendOpenRedPacketMessageEvent(sendMsg, sendUserInfo).post()
            }
        }
    }
}

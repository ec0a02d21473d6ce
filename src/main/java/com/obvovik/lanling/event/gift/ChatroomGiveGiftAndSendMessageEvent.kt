/*
 * Parses the given gifts and the sender field from a response and, while constructing, sends one
 * chatroom gift message per gift to the chat.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift

import app.util.CommonUtils

import app.im.log.ChatToken

import app.chat.send.ImMessageBuilder

import `in`.srain.cube.request.JsonData

class ChatroomGiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData, chatId: String) : BaseJsonEvent(requestTag, jsonData) {

    val chatId = chatId
    val giftJsonList = jsonData.optJson("list").toList()
    val gifts = CommonUtils.mapList(giftJsonList) { NormalGift(0, it) }

    val from = jsonData.optString("from")

    /**
     * Runs after the properties above are set, so creating the event sends messages through
     * sendToFriends; creating it twice sends them twice, and an empty list sends nothing.
     */
    init {
        // 每个礼物发送一条礼物消息
        giftJsonList.forEach {
            val chatToken = ChatToken.forChatId(chatId)
            ImMessageBuilder.create(chatToken, "chatroom")
                .setGiftJson(it)
                .sendToFriends()
        }
    }
}

/*
 * Parses given gift-wall gifts from a JSON reply and, during construction, sends one gift message
 * per gift into the chat named by chatId.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.chat.send.ImMessageBuilder
import app.im.log.ChatToken
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

class GiveGiftWallAndSendMessageEvent(requestTag: Any, jsonData: JsonData, chatId: String) : BaseJsonEvent(requestTag, jsonData) {
    val giftJsonList = jsonData.optJson("list").toList()
    val gifts: List<NormalGift> = CommonUtils.mapList(giftJsonList) { NormalGift(0, it) }
    val from = jsonData.optString("from")

    /**
     * The init block sits after gifts and from, so both are already set when it runs.
     */
    init {
        for (gift in gifts) {
            // Only the exact string "chatroom" takes the sendToFriends path; any other from value,
            // including empty, uses sendLocalFiles. Both branches use chatId and ignore the gift's
            // own toUid.
            if ("chatroom" == from) {
                //发给群
                val builder = ImMessageBuilder.create(ChatToken.forChatId(chatId), from)
                builder.setGiftJson(gift.jsonData)
                builder.sendToFriends()
            } else {
                //发给个人
                val builder = ImMessageBuilder.create(ChatToken.forChatId(chatId), from)
                builder.setGiftJson(gift.jsonData)
                builder.sendLocalFiles()
            }
        }
    }
}

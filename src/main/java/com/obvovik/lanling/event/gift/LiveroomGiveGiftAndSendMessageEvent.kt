package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.chat.send.ImMessageBuilder
import app.im.log.ChatToken
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

class LiveroomGiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val giftJsonList = jsonData.optJson("list").toList()
    val gifts: List<NormalGift> = CommonUtils.mapList(giftJsonList) { NormalGift(0, it) }
    val imRoomId = jsonData.optString("imRoomId")
    val from = jsonData.optString("from")

    /**
     * Builds each message from the raw JSON entry; all go to the imRoomId chat with source
     * "live_room". isLiveRoom is set before sending.
     */
    init {
        for (data: JsonData in giftJsonList) {
            val builder = ImMessageBuilder.create(ChatToken.forChatId(imRoomId), "live_room")
            builder.setGiftJson(data)
            builder.isLiveRoom = true
            builder.sendLocalFiles()
        }
    }
}

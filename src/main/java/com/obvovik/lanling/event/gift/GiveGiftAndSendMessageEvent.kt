/*
 * Parses the given gifts from a JSON reply and, while the event is being constructed, sends one
 * gift message for each gift.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.chat.send.ImMessageBuilder
import app.im.log.ChatToken
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

class GiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val giftJsonList = jsonData.optJson("list").toList()
    val gifts: List<NormalGift> = CommonUtils.mapList(giftJsonList) { NormalGift(0, it) }
    val from = jsonData.optString("from")

    /**
     * The init block must stay below gifts and from, because Kotlin runs initializers in source
     * order. Each message goes to the chat for that gift's toUid, carries the reply's from value,
     * and is sent with sendLocalFiles.
     */
    init {
        for (gift in gifts) {
            val chatToken = ChatToken.forUid(gift.toUid)
            val builder = ImMessageBuilder.create(chatToken, from)
            builder.setGiftJson(gift.jsonData)
            builder.sendLocalFiles()
        }
    }
}

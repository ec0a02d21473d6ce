/*
 * Holds a received gift, built from its JSON with 0 as the first argument, along with the sender
 * uid, the chat token and the JSON's from value.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.im.log.ChatToken
import `in`.srain.cube.request.JsonData

class ReceiveGiftEvent(
    val senderUid: String,
    jsonData: JsonData,
    val chatToken: ChatToken
) : BaseEvent() {

    val gift = NormalGift(0, jsonData)
    val from = jsonData.optString("from")

}

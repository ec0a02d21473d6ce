/*
 * Parses the given gifts from the response's list and carries the channel id, sending no messages
 * unlike the chatroom and family variants.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class AvroomGiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData, val channelId: String) : BaseJsonEvent(requestTag, jsonData) {

    val giftJsonList = jsonData.optJson("list").toList()
    /**
     * Every gift gets index 0.
     */
    val gifts = CommonUtils.mapList(giftJsonList) { NormalGift(0, it) }

}

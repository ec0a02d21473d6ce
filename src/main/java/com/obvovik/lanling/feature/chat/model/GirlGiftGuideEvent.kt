/*
 * Reads a gift guide event, taking every field from the nested guide object of the payload; coin,
 * giveGiftWay and status stay writable after parsing.
 */
package com.obvovik.lanling.feature.chat.model

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GirlGiftGuideEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    /**
     * Must stay first, since each field below reads from it.
     */
    val guide: JsonData = jsonData.optJson("guide")
    val productId: String = guide.optString("productId")
    var coin: Int = guide.optInt("coin")
    var giveGiftWay: String = guide.optString("giveGiftWay")
    var status: Boolean = guide.optBoolean("status")
    val toUid: String = guide.optString("toUid")

    init {
        System.currentTimeMillis()
    }
}

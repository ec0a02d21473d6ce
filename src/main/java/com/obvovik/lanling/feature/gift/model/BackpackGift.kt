/*
 * A gift read from a backpack JSON entry: it takes its key from "bizId" and its id from
 * "productId", carries an available count and an expiry time, and reports the packet type and view
 * type 103.
 */
package com.obvovik.lanling.feature.gift.model

import `in`.srain.cube.request.JsonData

class BackpackGift(position: Int, jsonData: JsonData) : NormalGift(position, jsonData) {
    override val giftKey = jsonData.optString("bizId")

    override val id = jsonData.optString("productId")

    val availableNum = jsonData.optInt("availableNum")
    val availableNumStr = jsonData.optString("availableNumStr")

    // 失效提示
    val expiredDesc = jsonData.optString("expiredDesc")

    // 有效期的时间 -1 为长期有效
    val timeLimit = jsonData.optLong("timeLimit")

    fun lessThanOneDay(): Boolean {
        return try {
            // timeLimit is compared as epoch milliseconds against 86,400,000 ms. For example, a
            // deadline 5 hours ahead gives true, and a past deadline gives a negative difference,
            // so also true, while -1 or 0 gives false.
            timeLimit != -1L && timeLimit > 0 && (timeLimit - System.currentTimeMillis()) < 24 * 60 * 60 * 1000
        } catch (ignore: Exception) {
            false
        }
    }

    override val giftType: String
        get() = Gift.TYPE_PACKET

    override fun getViewType(): Int {
        return 103
    }
}

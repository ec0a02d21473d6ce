/*
 * Reads an airdrop summon id, a countdown built from the nested countDown object, an airdrop count
 * and a family key flag.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.utils.time.CountDown

import `in`.srain.cube.request.JsonData

class AvailableAirdropGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val airdropSummonId = jsonData.optString("airdropSummonId")
    val countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
    val airdropNum = jsonData.optInt("airdropNum")
    /**
     * Mutable, and false when the key is absent.
     */
    var showFamilyKey = jsonData.optBoolean("showFamilyKey", false)
}

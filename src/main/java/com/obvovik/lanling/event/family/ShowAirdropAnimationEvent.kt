package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * Pushed when an airdrop is summoned: bizId is the family, airdropAnimation the SVGA key.
 */
class ShowAirdropAnimationEvent(jsonData: JsonData) : BaseEvent() {
    val bizId: String = jsonData.optString("bizId")
    val airdropSummonId: String = jsonData.optString("airdropSummonId")
    val airdropAnimation: String = jsonData.optString("airdropAnimation")
    val airdropNum: Int = jsonData.optInt("airdropNum")
}

/*
 * Wraps a JSON payload by parsing its "airdropBox" object as an AvailableAirdropGiftEvent and
 * keeping the "bizId" string next to it.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.event.gift.AvailableAirdropGiftEvent
import `in`.srain.cube.request.JsonData

class AirdropRefreshEvent(jsonData: JsonData): BaseEvent() {

    val airdropBox: AvailableAirdropGiftEvent
    val bizId: String?

    init {
        // A new Any() fills the request tag slot, so it equals no other object.
        airdropBox = AvailableAirdropGiftEvent(
            Any(),
            jsonData.optJson("airdropBox")
        )
        bizId = jsonData.optString("bizId")
    }
}

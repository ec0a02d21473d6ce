/*
 * Wraps a JSON reply and turns its giftList array into LuckyGiftItem objects when the event is
 * built.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import app.util.CommonUtils
import gift.json.model.LuckyGiftItem
import `in`.srain.cube.request.JsonData

class LuckGiftListEvent (
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Each giftList entry becomes one LuckyGiftItem.
     */
    val giftlist: List<LuckyGiftItem> = CommonUtils.mapList(jsonData.optJson("giftList")) { LuckyGiftItem(it) }

}

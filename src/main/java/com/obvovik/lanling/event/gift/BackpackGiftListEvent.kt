/*
 * Builds the backpack gift list from the backPackList array.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.BackpackGift

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class BackpackGiftListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Each BackpackGift receives its position from mapListIndexed as its index.
     */
    val backPackList = CommonUtils.mapListIndexed(jsonData.optJson("backPackList")) { data, index -> BackpackGift(index, data) }
}

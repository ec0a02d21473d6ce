/*
 * Turns the response's top-level array into gifts, each indexed by its position.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class GetNotPlayedGiftAnimationEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Unlike the other gift events, the list is the root JSON, not a named key.
     */
    val gifts = CommonUtils.mapListIndexed(jsonData.toList()) { data, index -> NormalGift(index, data) }
}

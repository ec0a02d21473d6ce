/*
 * Wraps a buy-wish response and keeps its result as a raw string, read once at construction.
 */
package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class AVRoomSkyLightBuyWishEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Known values of result; any other string is still kept as it is.
     */
    companion object {
        const val SUCCESS = "success"
        const val NO_WISH_COUNT_AVAILABLE = "no_wish_count_available"
    }

    val result: String = jsonData.optString("result")

}

/*
 * Response event holding a result flag and toast text, which the init block sets after the base
 * constructor has run.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CupidBuyResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData){
    /**
     * Both are vars declared without initializers, so the init block below must assign each of
     * them.
     */
    var result: Boolean
    var toast: String

    init {
        result = jsonData.optBoolean("result")
        toast = jsonData.optString("toast")
    }
}

/*
 * Response event reading a result flag and toast text; both are mutable vars set in init rather
 * than in their declarations.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CupidSwitchEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    var result: Boolean
    var toast: String
    init {
        result = jsonData.optBoolean("result")
        toast = jsonData.optString("toast")
    }
}

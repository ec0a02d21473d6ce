/*
 * Parses a share response, where the first key tells whether this was the first share.
 */
package com.obvovik.lanling.event.taldalia

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FirstShareSuccessEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val isFirst: Boolean = jsonData.optBoolean("first")
    val desc: String = jsonData.optString("desc")
}

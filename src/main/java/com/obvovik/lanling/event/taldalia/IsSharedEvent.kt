/*
 * Parses whether something was shared; the flag comes from the result key.
 */
package com.obvovik.lanling.event.taldalia

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class IsSharedEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val shared: Boolean = jsonData.optBoolean("result")
}

/*
 * Parses the outcome of changing a live tag: a result flag and a message.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ChangeLiveTag(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
    val msg: String = jsonData.optString("msg")
}

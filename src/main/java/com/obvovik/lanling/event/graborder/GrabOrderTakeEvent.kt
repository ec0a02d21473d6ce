/*
 * Wraps a grab-order take reply and exposes its result flag as success.
 */
package com.obvovik.lanling.event.graborder

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GrabOrderTakeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val success: Boolean = jsonData.optBoolean("result")
}

/*
 * Holds a single flag, read from the response's "result" key when the event is constructed.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CheckOrderStatusEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean

    init {
        result = jsonData.optBoolean("result")
    }
}

/*
 * Holds one flag from the response's "success" key, read once when the event is built.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class PointExchangeCoinEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val success: Boolean

    init {
        success = jsonData.optBoolean("success")
    }
}

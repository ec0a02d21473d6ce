/*
 * Wraps a server reply together with its request tag and reads one boolean result flag out of it.
 */
package com.obvovik.lanling.event.notification

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class NotificationResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean

    init {
        // A missing result key gives false through the explicit default.
        result = jsonData.optBoolean("result", false)
    }
}

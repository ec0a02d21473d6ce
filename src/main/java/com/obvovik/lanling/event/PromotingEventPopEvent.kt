package com.obvovik.lanling.event

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * Reads popup size, close flag and url from the response; width and height stay strings, and url
 * is null when absent.
 */
class PromotingEventPopEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val width = jsonData.optString("width")
    val height = jsonData.optString("height")
    val showClose = jsonData.optBoolean("showClose")
    val url = jsonData.optString("url", null)

}

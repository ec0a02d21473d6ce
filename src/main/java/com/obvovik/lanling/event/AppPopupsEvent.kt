package com.obvovik.lanling.event

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * Event that exposes the list key of its JSON response as raw JSON.
 */
class AppPopupsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val list = jsonData.optJson("list")
}

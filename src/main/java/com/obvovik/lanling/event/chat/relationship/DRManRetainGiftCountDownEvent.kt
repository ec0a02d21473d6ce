/*
 * Request-tagged event carrying a countdown end time, read as a long from the endTime key.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class DRManRetainGiftCountDownEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val endTime = jsonData.optLong("endTime")
}

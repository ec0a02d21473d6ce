/*
 * Request-tagged event carrying a single heart text string read from the response JSON.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class DRHeartTextEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val heart: String = jsonData.optString("heart")
}

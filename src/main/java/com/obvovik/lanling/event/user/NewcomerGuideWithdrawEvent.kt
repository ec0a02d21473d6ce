/*
 * Exposes the "type" and "toast" strings of a tagged response as read-only properties.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class NewcomerGuideWithdrawEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val type = jsonData.optString("type")
    val toast = jsonData.optString("toast")
}

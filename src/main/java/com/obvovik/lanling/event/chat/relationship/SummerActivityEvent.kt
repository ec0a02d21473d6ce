/*
 * Reads an activity widget payload: an icon, a link, a current value measured against maxValue, a
 * visibility flag and the target uid, with missing keys giving the opt* defaults.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class SummerActivityEvent(
        requestTag: Any,
        jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val icon = jsonData.optString("icon")
    val value = jsonData.optInt("value")
    val href = jsonData.optString("href")
    val maxValue = jsonData.optInt("maxValue")
    val isShow = jsonData.optBoolean("isShow")
    val toUid = jsonData.optString("toUid")
}

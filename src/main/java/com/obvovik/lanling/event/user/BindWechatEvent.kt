/*
 * Exposes only the boolean "result" field of the bind response.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BindWechatEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}

/*
 * Carries a check outcome as a boolean result together with the message string from the response.
 */
package com.obvovik.lanling.event.chat.relationship

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class WechatCheckEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
    val message: String = jsonData.optString("message")
}

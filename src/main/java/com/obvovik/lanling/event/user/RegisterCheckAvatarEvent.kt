/*
 * Keeps the caller-supplied avatar alongside the response's boolean "checkResult", so a listener
 * has both.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class RegisterCheckAvatarEvent(requestTag: Any, jsonData: JsonData, val avatar: String) : BaseJsonEvent(requestTag, jsonData) {
    val checkResult = jsonData.optBoolean("checkResult")
}

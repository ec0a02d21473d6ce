/*
 * Wraps a JSON response and reads its boolean "result" field once, at construction, into result.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class OperateUserVoiceEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}

/*
 * Carries the response to deleting a phrase and reads its toast text once, when the event is
 * built.
 */
package com.obvovik.lanling.event.words

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 删除常用语的回调
 */
class CommonWordDeleteEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val toast: String = jsonData.optString("toast")
}

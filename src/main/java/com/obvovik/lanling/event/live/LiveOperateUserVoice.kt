/*
 * Wraps a JSON response event for a user voice operation.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LiveOperateUserVoice(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Both result and msg are read once, when the event is constructed.
     */
    val result = jsonData.optBoolean("result")
    val msg: String = jsonData.optString("msg")
}

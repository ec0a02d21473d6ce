/*
 * Carries whether voice matching is available, plus a content text; both are read once from the
 * response JSON.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 声音匹配是否可用的回调
 */
class LorsaFenIsAvailableEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val available: Boolean = jsonData.optBoolean("available")
    val content: String = jsonData.optString("content")
}

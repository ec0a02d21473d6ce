/*
 * Wraps a server reply as an event, reading its result flag and msg text from the top-level JSON
 * when constructed.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 用户挂大窗接口
 */
class LiveUserLiveAttach(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val result = jsonData.optBoolean("result")

    val msg: String = jsonData.optString("msg")
}

/*
 * Carries the current voice-match rank, read once from the response's result field.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 声音匹配当前排名的回调
 */
class LorsaFenCurrentRankEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val result: Int = jsonData.optInt("result")
}

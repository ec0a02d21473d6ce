/*
 * Carries whether voice matching is queued, read once from the response's isInQueue field.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 判断声音匹配是否处于排队状态的回调
 */
class LorsaFenIsInQueueEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val isInQueue: Boolean = jsonData.optBoolean("isInQueue")
}

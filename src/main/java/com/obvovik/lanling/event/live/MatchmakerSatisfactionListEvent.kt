/*
 * Turns a reply into an event whose payload is built by MatchmakerSatisfaction from the same
 * top-level JSON, not from a nested key.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 获取红娘满意度反馈
 */
class MatchmakerSatisfactionListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val matchmakerSatisfaction: MatchmakerSatisfaction = MatchmakerSatisfaction(jsonData)

}

package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import `in`.srain.cube.request.JsonData

/**
 * The current user's own week-star entry and the rule image url.
 */
class WeekStarUserBoardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val rules: String = jsonData.optString("rules")
    val model = WeekStarBoardItem(0, jsonData.optJson("userBoard"))
}

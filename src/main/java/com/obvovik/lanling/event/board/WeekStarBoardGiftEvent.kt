package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * The gift of the week-star board for the asked time range.
 */
class WeekStarBoardGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val icon: String = jsonData.optString("icon")
    val name: String = jsonData.optString("name")
}

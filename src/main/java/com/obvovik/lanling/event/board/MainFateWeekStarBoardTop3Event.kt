package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

/**
 * The week-star board's leading users shown on the fate page, in rank order.
 */
class MainFateWeekStarBoardTop3Event(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val userList: List<User> = jsonData.toList().map { User.fromJson(it) }
}

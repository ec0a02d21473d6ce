/*
 * Reads the state of a family chest home view: flags for showing, receiving, today's box and coin
 * display, plus a coin amount as an Int.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyChestHomeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val showStatus = jsonData.optBoolean("showStatus")
    val receiveStatus = jsonData.optBoolean("receiveStatus")
    val todayBoxStatus = jsonData.optBoolean("todayBoxStatus")
    val coin = jsonData.optInt("coin")

    val showCoinStatus = jsonData.optBoolean("showCoinStatus")
}

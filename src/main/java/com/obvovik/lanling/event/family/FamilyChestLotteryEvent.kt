/*
 * Holds a chest lottery result, with coin and point kept as strings and a swapPoint flag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyChestLotteryEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val coin = jsonData.optString("coin")
    val point = jsonData.optString("point")
    val swapPoint = jsonData.optBoolean("swapPoint")
}

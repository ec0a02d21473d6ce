/*
 * Reads draw times, progress and needed value as ints, while CardiacLuckDraw reads the same
 * needValue key as a string.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class LuckDrawIndexEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val times = jsonData.optInt("times")
    val luckDrawProgress = jsonData.optInt("luckDrawProgress")
    val needValue = jsonData.optInt("needValue")
}

/*
 * Holds lucky-draw progress, needed value and times, each read from one JSON object; needValue is
 * kept as a string.
 */
package com.obvovik.lanling.event.chat.intimacy

import `in`.srain.cube.request.JsonData

class CardiacLuckDraw(jsonData: JsonData){
    val luckDrawProgress = jsonData.optInt("luckDrawProgress")
    val needValue = jsonData.optString("needValue")
    val times = jsonData.optInt("times")
}

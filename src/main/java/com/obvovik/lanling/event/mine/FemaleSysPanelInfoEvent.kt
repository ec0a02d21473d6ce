/*
 * Parses a task panel response: title, task and reward descriptions, a completion flag, and a type
 * number with URL and code strings.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData

class FemaleSysPanelInfoEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val taskTitle: String = jsonData.optString("taskTitle")
    val taskDesc: String = jsonData.optString("taskDesc")
    val rewardDesc: String = jsonData.optString("rewardDesc")
    val complete: Boolean = jsonData.optBoolean("complete")

    val type: Int = jsonData.optInt("type")
    val url: String = jsonData.optString("url")
    val code: String = jsonData.optString("code")

    /**
     * The countdown is built by CountDown.createFromJson from the nested "countDown" object.
     */
    val countDown:CountDown =  CountDown.createFromJson(jsonData.optJson("countDown"))
}

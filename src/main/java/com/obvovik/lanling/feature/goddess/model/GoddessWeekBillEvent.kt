/*
 * Carries a weekly bill response: BaseJsonEvent receives the request tag and raw JSON, then init
 * copies the period, title and reward fields and turns the task array into GoddessBillItem
 * objects.
 */
package com.obvovik.lanling.feature.goddess.model

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class GoddessWeekBillEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData), Serializable {
    val startTime: String
    val endTime: String
    val titleIcon: String? //身份icon
    val titleContent: String? //身份描述
    val extraRewardContent: String? //保级任务完成奖励

    val task : ArrayList<GoddessBillItem>

    init {
        startTime = jsonData.optString("startTime")
        endTime = jsonData.optString("endTime")
        titleIcon = jsonData.optString("titleIcon")
        titleContent = jsonData.optString("titleContent")
        extraRewardContent = jsonData.optString("extraRewardContent")
        // Serializing this event also serializes every list element, which works because
        // GoddessBillItem is Serializable.
        task = jsonData.optJson("task").asList { GoddessBillItem(it) }
    }
}

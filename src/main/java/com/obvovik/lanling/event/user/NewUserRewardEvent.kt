/*
 * Reads two flags, a forward URL and a "taskList" array from a response, turning each array
 * element into a NewUserRewardTaskList entry.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class NewUserRewardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val showIconEnable: Boolean = jsonData.optBoolean("showIconEnable")
    val forwardEnable: Boolean = jsonData.optBoolean("forwardEnable")
    val forwardUrl = jsonData.optString("forwardUrl")
    val taskList = jsonData.optJson("taskList").asList {
        NewUserRewardTaskList(it)
    }
}

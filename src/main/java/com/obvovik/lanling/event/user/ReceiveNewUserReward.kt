/*
 * Reads whether the reward was received, the task name, and the amount as a string from a tagged
 * response.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ReceiveNewUserReward(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val hadReceive = jsonData.optBoolean("hadReceive")
    val taskName = jsonData.optString("taskName")
    val amount = jsonData.optString("amount")
}

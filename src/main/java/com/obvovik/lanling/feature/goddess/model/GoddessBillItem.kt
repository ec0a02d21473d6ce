/*
 * Holds one task entry of a weekly bill, read from JSON once in the constructor; it is
 * Serializable so that lists of these can travel inside Serializable events.
 */
package com.obvovik.lanling.feature.goddess.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class GoddessBillItem(jsonData: JsonData) : Serializable {
    val taskRewardStatus: Boolean
    val taskStatus: Boolean
    val taskContent: String?
    val taskRewardContent: String?

    init {
        taskRewardStatus = jsonData.optBoolean("taskRewardStatus")
        taskStatus = jsonData.optBoolean("taskStatus")
        taskContent = jsonData.optString("taskContent")
        taskRewardContent = jsonData.optString("taskRewardContent")
    }
}

/*
 * Holds one task's icon, content, gap text, progress and reward details read from JSON. It is
 * Serializable so that GoddessWeeklyTaskEvent, which keeps a list of these, can be serialized
 * whole.
 */
package com.obvovik.lanling.event.goddess

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class GoddessTask(jsonData: JsonData) : Serializable {
    val taskIcon: String = jsonData.optString("taskIcon")
    val taskFinishStatus: Boolean = jsonData.optBoolean("taskFinishStatus")
    val taskContent: String = jsonData.optString("taskContent")
    val taskGapContent: String = jsonData.optString("taskGapContent")
    val taskProgress: Int = jsonData.optInt("taskProgress")
    val taskRewardContent: String = jsonData.optString("taskRewardContent")
    val taskRewardIcon: String = jsonData.optString("taskRewardIcon")
}

/*
 * Reads a week's avatar, its start and end times and its task list from one response.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import java.util.ArrayList

class GoddessWeeklyTaskEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData), Serializable {
    val avater: String = jsonData.optString("avater")
    val startTime: String = jsonData.optString("startTime")
    val endTime: String = jsonData.optString("endTime")
    /**
     * Each element of the task array becomes a GoddessTask, and the result is kept as an
     * ArrayList, which is itself Serializable.
     */
    val task: ArrayList<GoddessTask> = jsonData.optJson("task").asList { GoddessTask(it) }
}

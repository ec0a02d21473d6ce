/*
 * Parses the mission array into NewUserTaskItem rows and copies each following row's tick into
 * nextTick. It also reads the next-mission text and a URL.
 */
package com.obvovik.lanling.event.newuser

import com.obvovik.base.event.BaseJsonEvent


import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.mapListIndexed

class NewUserTaskListEvent(requestTag: Any?, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData){
    val missionListJson = jsonData.optJson("missionList").toList()
    val missionList = missionListJson.mapListIndexed { it, index ->
        val item = NewUserTaskItem(it)
        // The last row has no successor, so its nextTick stays false. For example, ticks [true,
        // true, false] give nextTick [true, false, false].
        if (index < missionListJson.size - 1) {
            val nextItem = missionListJson[index + 1]
            item.nextTick = nextItem.optBoolean("tick")
        }
        item
    }

    val nextMissionDesc = jsonData.optString("nextMissionDesc")

    val url = jsonData.optString("url")
}

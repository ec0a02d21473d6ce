/*
 * Turns a response's "newbieTasks" and "dailyTasks" arrays into task items and merges them into
 * one display list. The newbie group comes first, and each non-empty group is headed by a title
 * row taken from string resources.
 */
package com.obvovik.lanling.event.task

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.BaseJsonEvent
import app.main.feature.ui.mission.model.MissionItem
import app.main.feature.ui.mission.model.MissionTaskItem
import app.main.feature.ui.mission.model.MissionTitleItem
import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.getStringRes
import app.util.CommonUtils.mapList

class MissionListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    private val newbieTasks = jsonData.optJson("newbieTasks").mapList { MissionTaskItem(it) }
    private val dailyTasks = jsonData.optJson("dailyTasks").mapList { MissionTaskItem(it) }

    val list: List<MissionItem>

    init {
        val list = mutableListOf<MissionItem>()
        // A group with no tasks gets no title, so zero newbie tasks and two daily tasks give
        // [daily title, task, task].
        if (newbieTasks.isNotEmpty()) {
            list.add(MissionTitleItem(getStringRes(R.string.task_newbie_task_title)))
        }
        list.addAll(newbieTasks)
        if (dailyTasks.isNotEmpty()) {
            list.add(MissionTitleItem(getStringRes(R.string.task_daily_task_title)))
        }
        list.addAll(dailyTasks)
        this.list = list
    }
}

/*
 * Parses a new-user mission response into MissionTaskItem objects, a list of withdrawal names and
 * a point total.
 */
package com.obvovik.lanling.event.newuser

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils.jsonArrayToList
import app.main.feature.ui.mission.model.MissionTaskItem

import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.mapList

/**
 * 新用户任务
 */
class NewUserMissionEvent(requestTag: Any?, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {

    val newWomanMissionList: List<MissionTaskItem>
    val withdrawNameList: List<*>
    val point: Int


    /**
     * The three vals are declared without initializers and assigned exactly once here, which
     * Kotlin requires before construction ends.
     */
    init {
        // Each element of "newWomanMissionList" becomes one MissionTaskItem.
        newWomanMissionList = jsonData.optJson("newWomanMissionList").mapList {
            MissionTaskItem(it)
        }

        withdrawNameList = jsonData.optJson("withdrawNameList").optArrayOrNew().jsonArrayToList()

        point = jsonData.optInt("point")

    }

}

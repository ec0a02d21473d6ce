/*
 * Parses a task-progress response into a completion flag, current and target points, a
 * MissionItemData list and one nested Button. Button reads its own JSON object in the same way.
 */
package com.obvovik.lanling.event.alvorix

import com.obvovik.base.event.BaseJsonEvent

import e.i0.d.j.k0.v.mission.data.MissionItemData

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TaskInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData),
    Serializable {
    val complete = jsonData.optBoolean("complete")
    val curPoint = jsonData.optInt("curPoint")
    val completePoint = jsonData.optInt("completePoint")
    /**
     * As in TaskChangeEvent, each element goes through !!, so a null entry throws.
     */
    var taskList = jsonData.optJson("taskList").asList {
        MissionItemData(it!!)
    }
    val button = Button(jsonData.optJson("button"))

    /**
     * Holds the "button" object. Its type is meant for comparison against the companion constants.
     */
    class Button(jsonData: JsonData) {
        val type = jsonData.optString("type")
        // Status is 0 when the key is absent.
        val status = jsonData.optInt("status", 0)

        companion object {
            /*任务按钮文案类型*/
            const val TYPE_CHANGETASK = "changeTask"

            /*任务按钮文案类型*/
            const val TYPE_CUPID = "cupid"

            /*任务按钮文案类型*/
            const val TYPE_SETVIDEOPRICE = "setVideoPrice"
        }
    }
}

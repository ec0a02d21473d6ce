/*
 * Turns the response's "list" array into MissionItemData objects at construction, and taskList
 * stays reassignable afterwards.
 */
package com.obvovik.lanling.event.alvorix

import com.obvovik.base.event.BaseJsonEvent

import e.i0.d.j.k0.v.mission.data.MissionItemData

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class TaskChangeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData),
    Serializable {
    var taskList = jsonData.optJson("list").asList {
        // Elements must be non-null, because !! throws on null.
        MissionItemData(it!!)
    }
}

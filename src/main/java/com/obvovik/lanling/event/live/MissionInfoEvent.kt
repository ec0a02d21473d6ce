/*
 * Builds a WatchLiveMission from the watchLive child of the reply's missionInfo object; the three
 * status values are exposed as string constants.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 获取新手任务
 */
class MissionInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        const val STATUS_DEFAULT = "default"
        const val STATUS_FINISH = "finish"
        const val STATUS_INVALID = "invalid"
    }

    /**
     * Must stay above watchLiveMission, since property initializers run in order and the nested
     * object is read there.
     */
    private val missionInfoJson = jsonData.optJson("missionInfo")

    val watchLiveMission = WatchLiveMission(missionInfoJson.optJson("watchLive"))
}

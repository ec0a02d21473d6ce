/*
 * Parses the pre-apply-for-mic reply into the queued users and the room's live status.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User


import `in`.srain.cube.request.JsonData
import app.util.CommonUtils.mapList

/**
 * 申请麦前置接口返回
 */
class LiveRoomMicQueueEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {


    /**
     * Known live status values, kept as plain strings.
     */
    companion object {
        const val STATUS_LIVE_ATTACH = "liveAttach"
        const val STATUS_ORDINARY = "ordinary"
        const val STATUS_WAIT_QUEUE = "waitQueue"
    }

    /**
     * Each queueList element becomes a User through User.fromJson.
     */
    val queueList: List<User> = mapList(jsonData.optJson("queueList")) {
        User.fromJson(it)
    }
    val liveStatus: String = jsonData.optString("liveStatus")


}

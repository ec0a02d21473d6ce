/*
 * Parses the same two yes/no switches as PrivilegeSettingEvent, but as a separate event type, so
 * each can be subscribed to on its own.
 */
package com.obvovik.lanling.event.privilege

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class PrivilegeSettingSyncEvent(
        tag: Any,
        jsonData: JsonData
) : BaseJsonEvent(tag, jsonData) {

    val hideDistance: Boolean
    val hideVisit: Boolean

    init {
        // Exact match on "yes"; for example "YES" yields false.
        this.hideDistance = jsonData.optString("hideDistance") == "yes"
        this.hideVisit = jsonData.optString("hideVisit") == "yes"
    }
}

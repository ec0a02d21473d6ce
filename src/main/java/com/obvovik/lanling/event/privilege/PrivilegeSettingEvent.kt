/*
 * Reads two privilege switches from a reply in which the server encodes each one as a string.
 */
package com.obvovik.lanling.event.privilege

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class PrivilegeSettingEvent(
        tag: Any,
        jsonData: JsonData
) : BaseJsonEvent(tag, jsonData) {

    val hideDistance: Boolean
    val hideVisit: Boolean

    init {
        // Only the exact lowercase "yes" turns a switch on; "Yes", "true" or a missing key all
        // give false.
        this.hideDistance = jsonData.optString("hideDistance") == "yes"
        this.hideVisit = jsonData.optString("hideVisit") == "yes"
    }
}

/*
 * Reads a "result" boolean and a "msg" string from its JSON when the event is constructed.
 */
package com.obvovik.lanling.event.safemode

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class SafeModeSetSwitchEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
    val msg = jsonData.optString("msg")
}

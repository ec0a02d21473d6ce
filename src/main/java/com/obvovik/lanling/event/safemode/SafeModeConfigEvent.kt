/*
 * Reads the "pwd" string and the "switch" flag from its JSON once, at construction.
 */
package com.obvovik.lanling.event.safemode

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class SafeModeConfigEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val pwd:String? = jsonData.optString("pwd")
    val switch = jsonData.optBoolean("switch")
}

/*
 * Reads only the "pwd" string from its JSON, once, when the event is built.
 */
package com.obvovik.lanling.event.safemode

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class SafeModeSetPwdEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val pwd:String? = jsonData.optString("pwd")
}

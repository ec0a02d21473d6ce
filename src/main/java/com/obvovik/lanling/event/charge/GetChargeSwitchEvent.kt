package com.obvovik.lanling.event.charge

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The video call switch as the server holds it. */
class GetChargeSwitchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val videoCallEnable: Boolean = jsonData.optBoolean("videoCallEnable")
}

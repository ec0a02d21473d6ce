/*
 * Carries a rejected grab-order reply, exposing its shouldGoSetting flag, which is read once at
 * construction.
 */
package com.obvovik.lanling.event.graborder

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GrabOrderRejectEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val shouldGoSetting: Boolean = jsonData.optBoolean("shouldGoSetting")
}

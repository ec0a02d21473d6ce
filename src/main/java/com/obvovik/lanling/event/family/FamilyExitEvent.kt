/*
 * Reads the leave-family reply's result flag and truthRiskId once, when the event is built.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to leaving a family. */
class FamilyExitEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
    val truthRiskId: String = jsonData.optString("truthRiskId")
}

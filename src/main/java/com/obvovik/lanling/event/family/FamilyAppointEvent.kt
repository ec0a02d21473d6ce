/*
 * Pairs an appointment response's "result" flag with the uid, family id and role that the caller
 * supplied.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyAppointEvent(
    requestTag: Any,
    jsonData: JsonData,
    val uid: String,
    val familyId: String,
    val role: String
) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
}

package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to dismissing a family; familyId comes from the caller. */
class FamilyDismissEvent(requestTag: Any, jsonData: JsonData, val familyId: String) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
}

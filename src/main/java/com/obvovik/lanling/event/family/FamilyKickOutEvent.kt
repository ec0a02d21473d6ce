package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The answer to removing uid from a family; familyId and uid come from the caller. */
class FamilyKickOutEvent(requestTag: Any, jsonData: JsonData, val familyId: String, val uid: String) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
}

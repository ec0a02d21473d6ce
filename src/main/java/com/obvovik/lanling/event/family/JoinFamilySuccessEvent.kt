package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/** The user has joined a family (pushed by the server). */
class JoinFamilySuccessEvent(jsonData: JsonData) : BaseEvent() {
    val familyId: String = jsonData.optString("familyId")
}

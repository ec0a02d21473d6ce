package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** Whether the user may create a family, and the tip shown when not. */
class FamilyCreatePermissionCheckEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val permitted: Boolean = jsonData.optBoolean("permitted")
    val fullVerified: Boolean = jsonData.optBoolean("fullVerified")
    val tip: String = jsonData.optString("tip")
}

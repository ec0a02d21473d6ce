package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.model.FamilySetting
import `in`.srain.cube.request.JsonData

/** The answer to a family setting change: the family's settings after it. */
class FamilySettingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val familySetting: FamilySetting = FamilySetting.fromJson(jsonData.optJson("familySetting"))
}

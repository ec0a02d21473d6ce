package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.family.model.FamilySetting
import `in`.srain.cube.request.JsonData

/** A family's profile with the viewer's role in it. */
class FamilyProfileEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean = jsonData.optBoolean("result")
    val family = Family(jsonData.optJson("family"))
    val role = FamilyRole.fromRoleName(jsonData.optString("role"))
    val familySetting = FamilySetting.fromJson(jsonData.optJson("familySetting"))
    val prestigeDesc: String = jsonData.optString("prestigeDesc")
    val prestigeDistributionDesc: String = jsonData.optString("prestigeDistributionDesc")
}

package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * The family board rules (HTML) and the family's rank, which decides the board tabs.
 */
class FamilyRuleEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val rule: String = jsonData.optString("rule")
    val familyRank: Int = jsonData.optInt("familyRank")
}

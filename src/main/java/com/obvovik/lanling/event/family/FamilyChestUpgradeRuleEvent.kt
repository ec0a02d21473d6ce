package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * The chest upgrade rule: the current level against the next one.
 */
class FamilyChestUpgradeRuleEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val upgradeText: String = jsonData.optString("upgradeText")
    val currentLevelInfo = TreasureChestLevelInfo(jsonData.optJson("currentLevelInfo"))
    val nextLevelInfo = TreasureChestLevelInfo(jsonData.optJson("nextLevelInfo"))
}

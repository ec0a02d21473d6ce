/*
 * Reads one relation object's current and next level, progress, upgrade and needed values into
 * read-only properties.
 */
package com.obvovik.lanling.event.chat.intimacy

import `in`.srain.cube.request.JsonData

class CardiacRelation(jsonData: JsonData) {
    val currentValue = jsonData.optString("currentValue")
    val upgradeValue = jsonData.optInt("upgradeValue")
    val nextLevelNeedValue = jsonData.optInt("nextLevelNeedValue")
    /**
     * These flags fall back to false, and relation falls back to 0, when their keys are missing.
     */
    val endWithMax = jsonData.optBoolean("endWithMax", false)
    val level = jsonData.optString("level")
    val nextLevel = jsonData.optString("nextLevel")
    val currentProgress = jsonData.optInt("currentProgress")
    val reduceStatus = jsonData.optBoolean("reduceStatus", false)
    val relation = jsonData.optInt("relation", 0)
}

/*
 * Carries a goddess level and its description, both read once from the JSON given to the
 * constructor; the companion constants name three level strings.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class GoddessAlertDialogEvent(jsonData: JsonData) : BaseEvent() {
    companion object {
        const val LEVEL_COMMON = "common"
        const val LEVEL_PRIMARY = "primary"
        const val LEVEL_CORE = "core"
    }

    val currentLevelDesc:String = jsonData.optString("currentLevelDesc")
    val currentLevel = jsonData.optString("currentLevel")

}

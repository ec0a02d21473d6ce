/*
 * Builds one intimacy level row from JSON, paired with the intimacy value and current level the
 * caller passes in, so one row can be checked against both.
 */
package com.obvovik.lanling.feature.chat.model.intimacy

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class IntimacyRules(
    val intimacy: Double,
    val currentLevel: Int,
    jsonData: JsonData,
    position: Int
) : ListPositionedItemBase(position) {

    /**
     * Falls back to 7 when the key is absent.
     */
    val level: Int = jsonData.optInt("level", 7)
    val needIncimacy: Double = jsonData.optDouble("needIncimacy")
    val nextIncimacy: Int = jsonData.optInt("nextIncimacy")
    val titleDesc: String = jsonData.optString("titleDesc")
    val privilegeDesc: String = jsonData.optString("privilegeDesc")
    /**
     * Mutable, so it can change after parsing.
     */
    var autoExpand = jsonData.optBoolean("autoExpand")
    val privilegeDescs: List<String> = jsonData.optJson("privilegeDescs").asList()
    val rewardIcon: String = jsonData.optString("rewardIcon")

    override fun getViewType(): Int {
        return 0
    }
}

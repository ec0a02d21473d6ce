/*
 * Reads upgrade figures as Ints: speak and message counts, family prestige, level, and coins
 * consumed and received.
 */
package com.obvovik.lanling.event.family

import `in`.srain.cube.request.JsonData

class FamilyChestUpgradeInfo(val jsonData: JsonData) {
    val speakCount = jsonData.optInt("speakCount")
    val messageCount = jsonData.optInt("messageCount")
    val familyPrestige = jsonData.optInt("familyPrestige")
    val level = jsonData.optInt("level")
    val consumeCoin = jsonData.optInt("consumeCoin")
    val receiveCoin = jsonData.optInt("receiveCoin")

}

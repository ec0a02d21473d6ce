/*
 * Untagged event built from a pushed payload; all four fields, coinNumber included, stay strings,
 * and text comes from the tip key.
 */
package com.obvovik.lanling.event.guard

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class GuardNearlyUpgradeEvent(jsonData: JsonData) : BaseEvent() {
    val fromUid: String = jsonData.optString("fromUid")
    val toUid: String = jsonData.optString("toUid")
    val coinNumber: String = jsonData.optString("coinNumber")
    val text: String = jsonData.optString("tip")
}

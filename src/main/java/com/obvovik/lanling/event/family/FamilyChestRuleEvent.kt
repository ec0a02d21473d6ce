/*
 * Holds the title and text of a chest rule response, both read as strings.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyChestRuleEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val title = jsonData.optString("title")
    val text = jsonData.optString("text")
}

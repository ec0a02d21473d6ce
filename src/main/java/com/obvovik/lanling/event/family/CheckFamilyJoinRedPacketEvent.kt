/*
 * Reads a family-join red packet check response: the family name and title, a coin amount as an
 * Int with its description text, and a freeEnable flag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CheckFamilyJoinRedPacketEvent(
    requestTag: Any,
    jsonData: JsonData
): BaseJsonEvent(requestTag, jsonData) {

    val familyName = jsonData.optString("familyName")
    val freeEnable = jsonData.optBoolean("freeEnable")
    val coinDesc = jsonData.optString("coinDesc")
    val title = jsonData.optString("title")
    val coin = jsonData.optInt("coin")

}

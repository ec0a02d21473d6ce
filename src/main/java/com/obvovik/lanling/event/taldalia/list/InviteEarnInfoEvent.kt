/*
 * Parses today's and total invitation earnings, both kept as strings from the response.
 */
package com.obvovik.lanling.event.taldalia.list

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteEarnInfoEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val todayMoney: String = jsonData.optString("todayMoney")
    val totalMoney: String = jsonData.optString("totalMoney")
}

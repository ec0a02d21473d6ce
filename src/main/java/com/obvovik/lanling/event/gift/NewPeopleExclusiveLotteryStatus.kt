/*
 * Wraps a JSON reply and exposes only its resultCode string, read once at construction.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class NewPeopleExclusiveLotteryStatus(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val resultCode = jsonData.optString("resultCode")
}

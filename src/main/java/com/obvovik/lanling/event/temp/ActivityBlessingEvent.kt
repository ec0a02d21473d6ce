/*
 * Copies seven string fields of one response object into read-only properties when the event is
 * constructed, so listeners read parsed values rather than the raw JSON.
 */
package com.obvovik.lanling.event.temp

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ActivityBlessingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val avatar = jsonData.optString("avatar")
    val boardDesc = jsonData.optString("boardDesc")
    val count = jsonData.optString("count")
    val countName = jsonData.optString("countName")
    val currentDesc = jsonData.optString("currentDesc")
    val id = jsonData.optString("id")
    val name = jsonData.optString("name")
}

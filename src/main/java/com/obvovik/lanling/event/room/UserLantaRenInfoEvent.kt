/*
 * Reads roomId, liveId and a result flag from the response's top-level fields, without nesting.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserLantaRenInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val roomId: String = jsonData.optString("roomId")
    val liveId: String = jsonData.optString("liveId")
    val result: Boolean = jsonData.optBoolean("result")
}

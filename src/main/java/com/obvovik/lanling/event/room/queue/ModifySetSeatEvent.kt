/*
 * Beside the request tag and data, reads only the "result" boolean from its JSON at construction.
 */
package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ModifySetSeatEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}

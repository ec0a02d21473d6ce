/*
 * Parses the "buoyInfoItemList" array of a response into ActivityEntry objects once, at
 * construction.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import fate.notice.ActivityEntry
import `in`.srain.cube.request.JsonData

class FloatNumUpdateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val buoyInfoItemList = jsonData.optJson("buoyInfoItemList").asList {
        ActivityEntry(it)
    }
}

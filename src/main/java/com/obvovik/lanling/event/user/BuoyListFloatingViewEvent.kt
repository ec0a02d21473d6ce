/*
 * Builds a HomeBuoyItem from each element of the "buoyList" array and has no request tag, since it
 * extends BaseEvent.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.event.main.HomeBuoyItem
import `in`.srain.cube.request.JsonData

class BuoyListFloatingViewEvent(jsonData: JsonData) : BaseEvent() {
    val buoyList = jsonData.optJson("buoyList").asList {
        HomeBuoyItem(it)
    }
}

/*
 * Holds "endTime" read as a Long; it has no request tag.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class WeddingEndTimeEvent(jsonData: JsonData) : BaseEvent() {
    val endTime: Long = jsonData.optLong("endTime")
}

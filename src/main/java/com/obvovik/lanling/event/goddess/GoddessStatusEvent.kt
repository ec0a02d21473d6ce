/*
 * Carries one isGoddess flag read from the given JSON at construction.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class GoddessStatusEvent(goddessInfo: JsonData) : BaseEvent() {
    val isGoddess = goddessInfo.optBoolean("isGoddess")
}

package com.obvovik.lanling.event.moment

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/** Whether the coin reward for posting a moment was already taken. */
class MomentCoinStatusEvent(jsonData: JsonData) : BaseEvent() {
    val hadFinish: Boolean = jsonData.optBoolean("hadFinish")
}

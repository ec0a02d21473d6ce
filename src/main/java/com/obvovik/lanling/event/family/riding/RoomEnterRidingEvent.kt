package com.obvovik.lanling.event.family.riding

import app.gift.anim.GiftAnimInfo
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * Sent in a room's channel when a user enters the room on a mount.
 */
class RoomEnterRidingEvent(jsonData: JsonData) : BaseEvent() {
    val model = GiftAnimInfo(jsonData)
}

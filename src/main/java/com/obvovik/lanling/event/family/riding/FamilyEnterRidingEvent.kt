package com.obvovik.lanling.event.family.riding

import app.gift.anim.GiftAnimInfo
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * Pushed when a member enters the family chat on a mount.
 */
class FamilyEnterRidingEvent(jsonData: JsonData) : BaseEvent() {
    val model = GiftAnimInfo(jsonData)
}

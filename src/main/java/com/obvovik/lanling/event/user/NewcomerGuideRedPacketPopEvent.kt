/*
 * Reads an openId, a verified flag and the "amout" string from the given JSON, with no request
 * tag.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class NewcomerGuideRedPacketPopEvent(jsonData: JsonData) : BaseEvent() {
    val openId = jsonData.optString("openId")
    val verified = jsonData.optBoolean("verified")
    val amout = jsonData.optString("amout")
}

/*
 * Carries a chat-room ban response and exposes only its "hadBan" flag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ChatRoomBanUserEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {
    val hadBan = jsonData.optBoolean("hadBan")
}

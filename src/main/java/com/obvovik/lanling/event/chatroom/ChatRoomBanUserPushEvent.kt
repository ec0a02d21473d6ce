/*
 * Decodes a chat-room ban push: the ban flag, a CountDown built from the nested countDown object,
 * and the user, kept both as raw JSON and as a User.
 */
package com.obvovik.lanling.event.chatroom

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User
import com.obvovik.base.utils.time.CountDown
import `in`.srain.cube.request.JsonData

class ChatRoomBanUserPushEvent(jsonData: JsonData) : BaseEvent() {
    val hadBan = jsonData.optBoolean("hadBan")
    val countDown = CountDown.createFromJson(jsonData.optJson("countDown"))
    val userInfo = jsonData.optJson("user")
    val user = User.fromJson(userInfo)
}

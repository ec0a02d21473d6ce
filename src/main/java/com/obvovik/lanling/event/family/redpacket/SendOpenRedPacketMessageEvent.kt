/*
 * Posted from OpenRedPacketEvent, carrying its sendMsg text and sendUserInfo.
 */
package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class SendOpenRedPacketMessageEvent(
    val sendMsg: String,
    val sendUserInfo: User
) : BaseEvent()

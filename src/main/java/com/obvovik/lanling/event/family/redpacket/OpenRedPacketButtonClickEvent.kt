package com.obvovik.lanling.event.family.redpacket

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * 点击开红包按钮
 */
class OpenRedPacketButtonClickEvent(
    val flag: Int,
    val user: User
) : BaseEvent()

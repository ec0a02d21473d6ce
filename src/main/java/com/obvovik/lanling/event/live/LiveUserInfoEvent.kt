package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * 用户信息事件
 */
data class LiveUserInfoEvent(val user: User) : BaseEvent()

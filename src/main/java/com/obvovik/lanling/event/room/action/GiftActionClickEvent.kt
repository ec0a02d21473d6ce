package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * A null user is allowed, but roomId is always required.
 */
class GiftActionClickEvent(val user: User? = null, val roomId: String) : BaseEvent()

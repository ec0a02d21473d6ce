package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/**
 * A null user is allowed, but roomId is always required.
 */
class GiftActionClickEvent(val user: User? = null, val roomId: String) : BaseEvent() {
    /** From a family chat the id is its chat id. */
    val chatId: String get() = roomId
}

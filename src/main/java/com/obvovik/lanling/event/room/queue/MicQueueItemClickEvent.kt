/*
 * Pairs an action string with the User it applies to.
 */
package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class MicQueueItemClickEvent(val action: String, val user: User) : BaseEvent() {
    /**
     * JvmName avoids a clash with the getUser getter the user property already generates.
     */
    @JvmName("userOf")
    fun getUser(): User = user
}

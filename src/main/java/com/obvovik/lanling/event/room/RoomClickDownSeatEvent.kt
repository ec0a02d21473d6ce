/*
 * Carries a single User and no other data or behaviour.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class RoomClickDownSeatEvent(
    val user: User
) : BaseEvent()

/*
 * Carries an id string and an optional User, which may be null.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class ResetSendGiftUserEvent(
    val user: User?,
    val id: String
) : BaseEvent()

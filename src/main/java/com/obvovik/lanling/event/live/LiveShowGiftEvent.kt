/*
 * Event carrying one User, for showing a gift.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

data class LiveShowGiftEvent(val user: User): BaseEvent()

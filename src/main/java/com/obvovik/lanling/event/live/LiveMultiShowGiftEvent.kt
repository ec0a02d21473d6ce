/*
 * Event wrapping a single User; a plain class, not data.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class LiveMultiShowGiftEvent(val user: User) : BaseEvent()

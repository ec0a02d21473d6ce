package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/**
 * The server pushed that the user's extra info changed.
 */
class UserExtraUpdateEvent : BaseEvent()

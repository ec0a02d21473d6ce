package com.obvovik.lanling.event

import com.obvovik.base.event.BaseEvent

/**
 * The server pushed that the user's app config changed.
 */
class AppUserConfigUpdateEvent : BaseEvent()

package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseEvent

/**
 * The user asks for another video match.
 */
class RallaLiaContinueMatchEvent : BaseEvent()

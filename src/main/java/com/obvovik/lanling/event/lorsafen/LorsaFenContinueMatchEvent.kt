package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent

/**
 * The user asks for another voice match.
 */
class LorsaFenContinueMatchEvent : BaseEvent()

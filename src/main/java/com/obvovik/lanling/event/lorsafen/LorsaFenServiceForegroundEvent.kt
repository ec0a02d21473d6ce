package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseEvent

/**
 * The voice match call service is in the foreground.
 */
class LorsaFenServiceForegroundEvent : BaseEvent()

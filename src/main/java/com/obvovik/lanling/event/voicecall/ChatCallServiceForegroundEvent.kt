package com.obvovik.lanling.event.voicecall

import com.obvovik.base.event.BaseEvent

/**
 * The voice call service is in the foreground.
 */
class ChatCallServiceForegroundEvent : BaseEvent()

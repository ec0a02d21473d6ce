package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

/**
 * Asks the messages tab to open the first single chat with a man.
 */
class JumpToManChatEvent : BaseEvent()

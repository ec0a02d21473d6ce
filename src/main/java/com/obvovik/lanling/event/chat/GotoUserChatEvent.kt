package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

/**
 * A conversation row is about to open its chat.
 */
class GotoUserChatEvent : BaseEvent()

package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

/**
 * A message of a single chat arrived.
 */
class SingleChatMessageReceiveEvent : BaseEvent()

package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

/**
 * Everyone in the group chat is to be mentioned (@all).
 */
class ChatAllUserAtEvent : BaseEvent()

package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

/**
 * The call-back button of a call record in a chat was clicked.
 */
class ChatMessageCallItemRecallClickEvent : BaseEvent()

/*
 * Event that carries a Conversation object given by the sender, with no JSON parsing.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

import app.base.entity.Conversation

class CurrentChatStatusUpdateEvent(val conversation: Conversation) : BaseEvent()

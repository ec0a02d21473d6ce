/*
 * Event that carries a list of CallStatusItem entries and parses no JSON.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

import app.conversation.item.CallStatusItem

class ConversationCallListUpdateEvent(
    val list: List<CallStatusItem>
) : BaseEvent()

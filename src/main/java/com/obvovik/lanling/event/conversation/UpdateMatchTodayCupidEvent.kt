/*
 * Event carrying a MutableList of ConversationItem entries and a cupidNum count; anyone holding
 * the event can change the list.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

import app.conversation.item.ConversationItem

class UpdateMatchTodayCupidEvent(
    val mStrangerList: MutableList<ConversationItem>,
    val cupidNum: Int
) : BaseEvent()

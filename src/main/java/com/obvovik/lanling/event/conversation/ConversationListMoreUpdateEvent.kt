/*
 * Event with no fields, so its type alone is the message.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

class ConversationListMoreUpdateEvent: BaseEvent()

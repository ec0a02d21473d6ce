/*
 * Asks to @-mention a user and notes whether the request came from a message.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class ChatUserAtEvent(val user: User, val isFromMessage: Boolean) : BaseEvent()

/*
 * Reports a gift refund click for a chat, with an optional user.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class ChatGiftRefundClickEvent(val user: User? = null
                               , val chatId: String) : BaseEvent()

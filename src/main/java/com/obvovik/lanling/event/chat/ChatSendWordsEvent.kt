/*
 * Carries chat content to send, which may be null.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

import app.chat.message.item.list.ChatContent

class ChatSendWordsEvent(val data: ChatContent?) : BaseEvent()

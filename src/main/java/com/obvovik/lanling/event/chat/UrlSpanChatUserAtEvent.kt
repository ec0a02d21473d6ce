/*
 * Event carrying a chat id, the text, and a list of mentioned ids that may be null.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class UrlSpanChatUserAtEvent(val chatId: String, val mentionIds: List<String>?, val text: String) : BaseEvent()

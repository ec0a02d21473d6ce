/*
 * Event carrying a chat id, display name, content text and a Double intimacy value.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ShowMessageNotificationEvent(val chatId: String, val name: String, val content: String, val intimacy: Double) : BaseEvent()

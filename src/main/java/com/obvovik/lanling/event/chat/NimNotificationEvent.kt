/*
 * Event that carries a chat message and passes its chat token to the tagged base event.
 */
package com.obvovik.lanling.event.chat

import app.im.log.ChatToken
import app.input.state.ChatMessage
import com.obvovik.base.event.BaseEventWithTag

class NimNotificationEvent(chatToken: ChatToken, val message: ChatMessage) : BaseEventWithTag(chatToken)

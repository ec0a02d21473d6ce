/*
 * Event for a sent live-room message, tagged with its own chat token.
 */
package com.obvovik.im.event

import app.input.state.ChatMessage
import com.obvovik.base.event.BaseEventWithTag

class NimLiveRoomMessageSendEvent(val message: ChatMessage) : BaseEventWithTag(message.chatToken)

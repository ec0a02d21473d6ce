/*
 * Event for a received live-room chat message, tagged with the given chat token.
 */
package com.obvovik.im.event

import app.im.log.ChatToken
import app.input.state.ChatMessage
import com.obvovik.base.event.BaseEventWithTag

class NimLiveRoomMessageReceiveEvent(chatToken: ChatToken, val message: ChatMessage) : BaseEventWithTag(chatToken)

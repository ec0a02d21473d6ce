/*
 * Wraps a chat AttributeMessage from the live room as an event.
 */
package com.obvovik.lanling.event.live

import chat.message.notice.AttributeMessage
import com.obvovik.base.event.BaseEvent

data class LiveRoomActionMessageEvent(
    val message: AttributeMessage
): BaseEvent()

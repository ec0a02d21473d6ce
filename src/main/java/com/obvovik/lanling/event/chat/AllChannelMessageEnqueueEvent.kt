/*
 * Carries one all-channel message item that is to be queued.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.chat.model.boardcast.AllChannelMessageItem

class AllChannelMessageEnqueueEvent(val item: AllChannelMessageItem) : BaseEvent()

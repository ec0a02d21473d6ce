/*
 * Reports that the finished chat with toUid was removed from conversations.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class ConversationRemoveFinishChatEvent(val toUid : String) : BaseEvent()

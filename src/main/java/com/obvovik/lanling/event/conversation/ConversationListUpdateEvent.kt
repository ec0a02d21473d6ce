package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

/**
 * Signal that ConversationListData's display list changed; subscribers read the list from there.
 */
class ConversationListUpdateEvent : BaseEvent()

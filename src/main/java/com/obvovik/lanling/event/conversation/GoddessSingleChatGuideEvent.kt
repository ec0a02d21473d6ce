/*
 * Event holding a taskIndex integer supplied when it is created.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

class GoddessSingleChatGuideEvent(val taskIndex: Int) : BaseEvent()

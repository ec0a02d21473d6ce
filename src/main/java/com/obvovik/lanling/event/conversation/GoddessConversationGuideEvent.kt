/*
 * Event carrying a taskIndex integer given by the sender, not parsed from JSON.
 */
package com.obvovik.lanling.event.conversation

import com.obvovik.base.event.BaseEvent

class GoddessConversationGuideEvent(val taskIndex: Int) : BaseEvent()

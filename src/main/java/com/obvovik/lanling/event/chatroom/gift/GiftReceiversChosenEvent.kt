/*
 * Carries the list of users that were chosen as gift receivers.
 */
package com.obvovik.lanling.event.chatroom.gift

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

class GiftReceiversChosenEvent(val receivers: List<User>) : BaseEvent()

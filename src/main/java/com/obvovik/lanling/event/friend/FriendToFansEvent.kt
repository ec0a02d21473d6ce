package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.friend.model.FriendItem

/**
 * A friend was unfollowed and moves back to the fan list.
 */
class FriendToFansEvent(val item: FriendItem) : BaseEvent()

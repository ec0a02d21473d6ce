package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.friend.model.FriendItem

/**
 * A fan was followed back and moves to the friend list.
 */
class FansToFriendEvent(val item: FriendItem) : BaseEvent()

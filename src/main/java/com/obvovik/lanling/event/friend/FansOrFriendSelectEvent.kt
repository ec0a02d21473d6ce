package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.friend.model.FriendItem

/**
 * A row of the friend or fan list was picked; isFans marks the fan list's follow button.
 */
class FansOrFriendSelectEvent(val item: FriendItem, val isFans: Boolean) : BaseEvent()

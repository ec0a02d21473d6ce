package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseEventWithTag

/**
 * A page of a friend, fan or follow list was loaded (or failed); the rows are in the loader's data.
 */
class FriendListEvent(requestTag: Any, val isRefresh: Boolean) : BaseEventWithTag(requestTag)

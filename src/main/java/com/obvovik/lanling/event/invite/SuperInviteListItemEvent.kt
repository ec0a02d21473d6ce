package com.obvovik.lanling.event.invite

import com.obvovik.base.event.EventWithRequestTag

/**
 * 好友列表
 */
class SuperInviteListItemEvent(tag: Any) : EventWithRequestTag(tag)

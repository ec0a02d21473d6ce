package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.EventWithRequestTag

/** A page of the avatar dress list was loaded; wearStatus is the page's wear flag. */
class PriroLioAvatarEvent(requestTag: Any, val wearStatus: Boolean) : EventWithRequestTag(requestTag)

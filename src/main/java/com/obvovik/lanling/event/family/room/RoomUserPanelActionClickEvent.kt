package com.obvovik.lanling.event.family.room

import com.obvovik.base.event.BaseEventWithTag

/** An action button of the room user card was tapped. */
class RoomUserPanelActionClickEvent(requestTag: Any, val action: String) : BaseEventWithTag(requestTag)

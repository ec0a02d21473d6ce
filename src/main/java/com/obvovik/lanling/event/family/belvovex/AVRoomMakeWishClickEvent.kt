package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseEvent

/** A wish count was chosen; count is how many draws to make. */
class AVRoomMakeWishClickEvent(val count: Int) : BaseEvent()

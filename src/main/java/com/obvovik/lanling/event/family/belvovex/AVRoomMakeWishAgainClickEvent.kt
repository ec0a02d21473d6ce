package com.obvovik.lanling.event.family.belvovex

import com.obvovik.base.event.BaseEvent

/** "Wish again" on the draw result: draw once more with the last chosen count. */
class AVRoomMakeWishAgainClickEvent : BaseEvent()

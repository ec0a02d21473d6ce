package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent

/** The chosen gift receivers of a room changed. */
class RoomGiftReceiverItemChosenEvent : BaseEvent()

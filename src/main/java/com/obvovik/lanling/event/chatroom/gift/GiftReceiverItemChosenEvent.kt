package com.obvovik.lanling.event.chatroom.gift

import com.obvovik.base.event.BaseEvent

/** The chosen gift receivers of a chat room (or a room share) changed. */
class GiftReceiverItemChosenEvent : BaseEvent()

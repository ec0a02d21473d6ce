package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

/** The chosen gift receivers changed. */
class FamilyGiftReceiverItemChosenEvent : BaseEvent()

package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

/** The latest coin count of the family chest (pushed by the server). */
class FamilyChestUpdateEvent(val coin: Int) : BaseEvent()

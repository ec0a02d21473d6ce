package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/** A profession of the list was picked; professionIndex is its position. */
class UserProfessionSelectEvent(val professionIndex: Int) : BaseEvent()

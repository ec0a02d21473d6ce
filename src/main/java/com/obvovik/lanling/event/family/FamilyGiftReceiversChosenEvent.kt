package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import com.obvovik.base.model.User

/** The members picked as receivers of a family gift. */
class FamilyGiftReceiversChosenEvent(val receivers: List<User>) : BaseEvent()

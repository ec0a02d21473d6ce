package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseEvent

/** Leaving the family familyId was confirmed. */
class LeaveFamilyClickEvent(val familyId: String) : BaseEvent()

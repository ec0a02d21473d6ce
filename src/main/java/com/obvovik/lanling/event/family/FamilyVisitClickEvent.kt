package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

/** A family was clicked to visit; from names the place of the click. */
class FamilyVisitClickEvent(val familyId: String, val from: String = "") : BaseEvent()

package com.obvovik.lanling.event.family.action

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem

/** The owner chose action ("agree" or "ignore") for the application item. */
class FamilyApplyJoinClickEvent(val action: String, val item: FamilyApplyJoinItem) : BaseEvent()

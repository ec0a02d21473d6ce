package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

/** Manage mode of the member lists was switched on (checked) or off. */
class FamilyMemberManageClickEvent(val checked: Boolean) : BaseEvent()

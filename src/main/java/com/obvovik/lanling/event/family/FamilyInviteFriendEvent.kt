package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent

/** Friends are to be invited into the family familyId. */
class FamilyInviteFriendEvent(val familyId: String) : BaseEvent()

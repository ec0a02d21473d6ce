package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseEvent

/**
 * Asks the fate page to request the new-user reward again.
 */
class RefreshNewUserRewardEvent : BaseEvent()

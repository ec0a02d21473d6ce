package com.obvovik.lanling.feature.gift.model

import com.obvovik.base.event.BaseEvent

/** Local event: the new user's gift bag was received and may be shown. */
class ShowGiftBagEvent : BaseEvent()

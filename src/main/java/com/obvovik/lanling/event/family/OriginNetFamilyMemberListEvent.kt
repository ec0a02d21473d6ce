package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEvent
import app.family.model.ReceiverItem

/** One page of member rows as the server sent them, before any search filter. */
class OriginNetFamilyMemberListEvent(val requestTag: Any?, val originFamilyDataList: ArrayList<ReceiverItem>) : BaseEvent()

package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseEvent

/** A seat of the hung-up family room was tapped. */
class FamilyLantaRenHangupUserClickEvent : BaseEvent()

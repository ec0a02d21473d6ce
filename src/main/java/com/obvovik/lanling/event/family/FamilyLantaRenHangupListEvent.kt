package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseEventWithTag

/** A page of a family's voice-room list under requestTag has arrived. */
class FamilyLantaRenHangupListEvent(requestTag: Any?) : BaseEventWithTag(requestTag)

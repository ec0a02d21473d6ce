package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.EventWithRequestTag

/** A page of the list was loaded (its items went to the list's page data). */
class PriroLioRingEvent(requestTag: Any) : EventWithRequestTag(requestTag)

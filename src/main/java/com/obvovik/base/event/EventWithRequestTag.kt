package com.obvovik.base.event

/** A local event tagged with the request it belongs to. */
open class EventWithRequestTag(tag: Any?) : BaseEventWithTag(tag)

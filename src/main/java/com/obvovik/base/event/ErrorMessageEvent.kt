package com.obvovik.base.event

/** Posted when a request with the tag failed. */
class ErrorMessageEvent(tag: Any?, val message: String?) : BaseEventWithTag(tag)

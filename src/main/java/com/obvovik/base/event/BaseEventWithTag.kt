package com.obvovik.base.event

/**
 * An event that carries the tag of the request (or screen) it answers, so that handlers pick their own.
 */
open class BaseEventWithTag(tag: Any?) : BaseEvent() {

    @JvmField
    var mRequestTag: Any? = tag

    fun isNotFromThisRequestTag(tag: Any?): Boolean = mRequestTag != tag

    fun isFromThisRequestTag(tag: Any?): Boolean = mRequestTag == tag

    fun isTheSameRequest(tag: Any?): Boolean = mRequestTag == tag
}

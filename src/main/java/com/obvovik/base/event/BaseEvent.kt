package com.obvovik.base.event

import `in`.srain.cube.request.FailData

/**
 * An event on the app's bus. A failed request's event is marked with fail() before it is posted.
 */
open class BaseEvent {

    var isFailed: Boolean = false
        private set

    fun fail(): BaseEvent {
        isFailed = true
        return this
    }

    /** Marks the event failed; an event that carries a FailData keeps it. */
    open fun fail(failData: FailData?): BaseEvent = fail()

    fun post() {
        AppEventBus.post(this)
    }

    fun postSticky() {
        AppEventBus.getInstance().postSticky(this)
    }
}

package com.obvovik.base.event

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

    fun post() {
        AppEventBus.post(this)
    }

    fun postSticky() {
        AppEventBus.getInstance().postSticky(this)
    }
}

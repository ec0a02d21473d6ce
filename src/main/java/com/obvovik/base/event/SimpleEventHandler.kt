package com.obvovik.base.event

/**
 * Base of the objects that subscribe to bus events; bound with AppEventBus.bindContainerAndHandler.
 */
open class SimpleEventHandler {

    /** Subscribes this handler to the bus unless it already is. */
    fun tryToRegisterIfNot() {
        val bus = AppEventBus.getInstance()
        if (!bus.isRegistered(this)) bus.register(this)
    }
}

package com.obvovik.base.event

/**
 * Base of the objects that subscribe to bus events; bound with AppEventBus.bindContainerAndHandler.
 */
open class SimpleEventHandler

package app.im.request.handler

import app.im.request.MessageRequest

/**
 * Runs its checks on a request in the order they were added; a check that fails leaves its code in
 * the pending message's status.
 */
open class HandlerChain {

    fun interface Check {
        fun check(request: MessageRequest)
    }

    val handlers = ArrayList<Check>()

    open fun handle(request: MessageRequest) {
        handlers.forEach { it.check(request) }
    }
}

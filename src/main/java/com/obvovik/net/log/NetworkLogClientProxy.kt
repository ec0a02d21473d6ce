package com.obvovik.net.log

import lib.core.base.runtime.log.LogEvent
import lib.core.base.runtime.log.LogSink

/**
 * Hands the network layer's log records to [logClient], set at start-up; until then they are dropped.
 */
class NetworkLogClientProxy private constructor() : LogSink {

    override fun log(logEvent: LogEvent) {
        logClient?.log(logEvent)
    }

    companion object {
        @JvmField
        var logClient: LogSink? = null

        private val INSTANCE = NetworkLogClientProxy()

        @JvmStatic
        fun getInstance(): NetworkLogClientProxy = INSTANCE
    }
}

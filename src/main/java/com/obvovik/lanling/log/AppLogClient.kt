/*
 * One lazily created client for the app-log service; instance, getInstance and getClient all
 * return it. addLog, addEvent, recordLog and track each just pass the event to the inherited log.
 */
package com.obvovik.lanling.log

import com.obvovik.base.log.BaseLogClient
import lib.core.base.runtime.log.LogEvent

/**
 * The app's own log client ("app-log" logstore).
 */
class AppLogClient : BaseLogClient() {
    companion object {
        private val INSTANCE by lazy { AppLogClient() }

        val instance: AppLogClient
            /**
             * Renamed for Java so this getter does not clash with getInstance().
             */
            @JvmName("instanceValue") get() = INSTANCE

        @JvmStatic
        fun getInstance(): AppLogClient = INSTANCE

        @JvmStatic
        fun getClient(): AppLogClient = INSTANCE
    }

    override fun getServiceName(): String {
        return "app-log"
    }

    fun addLog(logEvent: LogEvent) = log(logEvent)

    fun addEvent(logEvent: LogEvent) = log(logEvent)

    fun recordLog(logEvent: LogEvent) = log(logEvent)

    fun track(logEvent: LogEvent) = log(logEvent)
}

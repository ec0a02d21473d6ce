package lib.core.base.runtime.log

/**
 * Takes log records (a log client).
 */
interface LogSink {
    fun log(logEvent: LogEvent)
}

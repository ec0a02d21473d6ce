package lib.core.base.runtime.log

/**
 * The app's log clients by service name.
 */
object LogRegistry {
    private val sinks = HashMap<String, LogSink>()

    @JvmStatic
    @Synchronized
    fun register(name: String, sink: LogSink) {
        sinks[name] = sink
    }

    @JvmStatic
    @Synchronized
    fun get(name: String): LogSink? = sinks[name]
}

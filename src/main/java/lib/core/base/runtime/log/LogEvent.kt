package lib.core.base.runtime.log

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * One structured log record: its name, then fields in the order they were put. Timed stages
 * (begin/end and their other names) put their length in ms under the stage's name. Every record
 * also carries the global fields (uid, package name, …).
 */
class LogEvent(val name: String) {

    private val own = LinkedHashMap<String, Any?>()

    private val startTimes = HashMap<String, Long>()

    /** The global fields, then "event", then this record's own fields. */
    val fields: Map<String, Any?>
        get() = LinkedHashMap<String, Any?>(globals).apply {
            put("event", name)
            putAll(own)
        }

    fun put(key: String, value: Any?): LogEvent {
        own[key] = value
        return this
    }

    fun add(key: String, value: Any?): LogEvent = put(key, value)

    operator fun set(key: String, value: Any?) {
        put(key, value)
    }

    fun putData(key: String, value: Any?): LogEvent = put(key, value)

    fun putArray(key: String, value: Any?): LogEvent = put(key, value)

    fun addParam(key: String, value: Any?): LogEvent = put(key, value)

    fun addTag(key: String, value: Any?): LogEvent = put(key, value)

    fun addProperty(key: String, value: Any?): LogEvent = put(key, value)

    fun setChannel(channel: String?): LogEvent = put("channel", channel)

    /** Hands this record to the log client registered under that name, if any. */
    fun report(name: String) {
        LogRegistry.get(name)?.log(this)
    }

    fun begin(stage: String) {
        startTimes[stage] = SystemClock.elapsedRealtime()
    }

    fun end(stage: String) {
        val start = startTimes.remove(stage) ?: return
        put(stage, SystemClock.elapsedRealtime() - start)
    }

    fun start(stage: String) = begin(stage)

    fun startStage(stage: String) = begin(stage)

    fun endStage(stage: String) = end(stage)

    fun startTimer(stage: String) = begin(stage)

    fun stopTimer(stage: String) = end(stage)

    /** Sets the global fields. */
    class Params internal constructor() {
        fun putParam(key: String, value: Any?) {
            if (value == null) globals.remove(key) else globals[key] = value
        }

        fun putString(key: String, value: String?) = putParam(key, value)
    }

    companion object {
        private val globals = ConcurrentHashMap<String, Any>()

        @JvmField
        val globalParams = Params()

        @JvmStatic
        fun getCommonParams(): Params = globalParams

        @JvmStatic
        fun putExtra(key: String, value: Any?) = globalParams.putParam(key, value)
    }
}

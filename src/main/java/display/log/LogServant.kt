package display.log

import android.content.Context

/**
 * The logging set-up of a process: it keeps the application context the log clients write with.
 */
class LogServant private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    companion object {
        private val INSTANCE = LogServant()

        @JvmStatic
        fun getInstance(): LogServant = INSTANCE
    }
}

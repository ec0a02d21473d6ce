/*
 * Holds one Handler on the main Looper, created when the companion is first used. All six fields
 * and getInstance return that same object, and post and postDelayed pass their work straight to
 * it.
 */
package executor

import android.os.Handler
import android.os.Looper

/**
 * The main thread's Handler, under every name the app reaches it by.
 */
class MainHandler private constructor() {
    companion object {
        @JvmField
        val handler = Handler(Looper.getMainLooper())

        @JvmField
        val MainHandler = handler

        @JvmField
        val HANDLER = handler

        @JvmField
        val mainHandler = handler

        @JvmField
        val INSTANCE = handler

        @JvmField
        val instance = handler

        @JvmStatic
        fun getInstance(): Handler = handler

        /**
         * Returns Handler.post's result, which is false when the Runnable could not be queued.
         */
        @JvmStatic
        fun post(runnable: Runnable): Boolean = handler.post(runnable)

        @JvmStatic
        fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)
    }
}

/*
 * Coroutine exception handler that logs each uncaught exception's stack trace. It then passes the
 * exception to an optional callback. It is registered under a context key chosen by the caller.
 */
package app.room.effect.coroutine

import android.util.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val errorCallback: ((Throwable) -> Unit)?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("==>Coroutine", "exception:${Log.getStackTraceString(exception)}")
        // With a null callback, the exception is only logged.
        errorCallback?.invoke(exception)
    }
}

/*
 * Coroutine exception handler that writes each uncaught exception's full stack trace to the error
 * log. It is registered under whatever context key the caller passes.
 */
package app.room.effect.coroutine

import android.util.Log

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class DefaultExceptionHandler(key: CoroutineContext.Key<*>)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("==>Coroutine", "exception:${Log.getStackTraceString(exception)}")
    }
}

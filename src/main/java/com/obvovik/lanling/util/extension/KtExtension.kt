/*
 * Coroutine helpers: one runs work on the IO dispatcher and passes the result to a callback, one
 * runs a block and sends failures to an optional handler and the log, and one runs a block in the
 * current scope.
 */
package com.obvovik.lanling.util.extension

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException

public suspend fun <T : Any> CoroutineScope.asyncTask(mainBlock: (T) -> Unit, ioBlock: suspend CoroutineScope.() -> T) {
    // Only ioBlock runs on Dispatchers.IO; mainBlock runs on the caller's context.
    val result = withContext(Dispatchers.IO) { ioBlock() }
    mainBlock(result)
}

public suspend fun launch(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)? = null) {
    try {
        block()
    } catch (e: Throwable) {
        // Rethrown so that cancellation still stops the coroutine and is not reported as an error.
        if (e is CancellationException) throw e
        error?.invoke(e)
        Log.e("==>Coroutine", "error:" + Log.getStackTraceString(e))
    }
}

public suspend fun CoroutineScope.launchUI(block: suspend CoroutineScope.() -> Unit) {
    block()
}

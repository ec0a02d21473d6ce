/*
 * Runs callables, runnables and suppliers and hands their results, errors or follow-up runnables
 * to AsyncTaskRunner.runMain. The entry points (runDbInBackground, supplyInBackground,
 * supplyAsync, runAsync) post a helper to runDb or runIo, and that helper does the work before
 * posting the callback or consumer. runCallable instead calls the callable on the caller's thread
 * and posts only the outcome. The Async object gives Java callers a static entry to supplyAsync.
 */
package async

import java.util.concurrent.Callable
import executor.AsyncTaskRunner
import callback.AsyncSupplier
import callback.Consumer
import callback.ObjectResultCallback
import callback.ResultCallback

/**
 * The callable runs on the calling thread, and only the success or failure is posted to runMain.
 * Any Throwable is caught, Errors included. With a null callback the result and any exception are
 * both dropped.
 */
fun runCallable(callable: Callable<*>, callback: ObjectResultCallback?) {
    try {
        val result = callable.call()
        callback?.let { AsyncTaskRunner.runMain { invokeSuccess(it, result) } }
    } catch (e: Throwable) {
        callback?.let { AsyncTaskRunner.runMain { invokeError(it, e) } }
    }
}

/** [runCallable] for a callback typed with the callable's result. */
fun <T> runCallable(callable: Callable<T>, callback: ResultCallback<T>?) {
    try {
        val result = callable.call()
        callback?.let { AsyncTaskRunner.runMain { it.onSuccess(result) } }
    } catch (e: Throwable) {
        callback?.let { AsyncTaskRunner.runMain { it.onError(e) } }
    }
}

fun runDbInBackground(dbRunnable: Runnable, runnable: Runnable?) {
    AsyncTaskRunner.runDb { runDbThenCallback(dbRunnable, runnable) }
}

fun invokeThenCallback(function: () -> Unit, runnable: Runnable?) {
    function.invoke()
    runnable?.let { AsyncTaskRunner.runMain(it) }
}

fun invokeSuccess(callback: ObjectResultCallback, value: Any?) {
    callback.onSuccess(value)
}

fun invokeError(callback: ObjectResultCallback, e: Throwable) {
    callback.onError(e)
}


fun <T> supplyInBackground(supplier: AsyncSupplier<T>, consumer: Consumer<T>) {
    AsyncTaskRunner.runDb { supplyThenAcceptLater(supplier, consumer) }
}

fun acceptValue(consumer: Consumer<Any?>, value: Any?) {
    consumer.accept(value)
}

/**
 * If dbRunnable throws, the exception propagates out and runnable is never posted to runMain.
 */
fun runDbThenCallback(dbRunnable: Runnable, runnable: Runnable?) {
    dbRunnable.run()
    runnable?.let {
        AsyncTaskRunner.runMain(it)
    }
}

fun <T> acceptOnMain(consumer: Consumer<T>, value: T) {
    consumer.accept(value)
}

/**
 * The supplier runs on the db runner before the post, so only accept reaches runMain. The value
 * may be null.
 */
fun <T> supplyThenAcceptLater(supplier: AsyncSupplier<T>, consumer: Consumer<T>) {
    val t: T? = supplier.get()
    AsyncTaskRunner.runMain {
        acceptValue(
            consumer as Consumer<Any?>,
            t
        )
    }
}

fun runIoThenCallback(ioRunnable: Runnable, runnable: Runnable?) {
    ioRunnable.run()
    if (runnable != null) AsyncTaskRunner.runMain(runnable)
}

fun <T> supplyAsync(supplier: AsyncSupplier<T>, consumer: Consumer<T>) {
    AsyncTaskRunner.runIo { supplyThenAccept(supplier, consumer) }
}

/**
 * If supplier.get() throws, nothing is posted and the consumer is never called.
 */
fun <T> supplyThenAccept(supplier: AsyncSupplier<T>, consumer: Consumer<T>) {
    val t: T = supplier.get()
    AsyncTaskRunner.runMain(Runnable { acceptOnMain(consumer, t) })
}

/** Runs [runnable] on the io runner, then [callback] on main. */
fun runAsync(runnable: Runnable, callback: Runnable?) {
    AsyncTaskRunner.runIo { runIoThenCallback(runnable, callback) }
}

/** Same as [invokeThenCallback]: [function], then [runnable] on main. */
fun bindArg(function: () -> Unit, runnable: Runnable?) = invokeThenCallback(function, runnable)

/** The functions above, reached as Async.name by the callers that name the class. */
object Async {
    // With this annotation, Java code can call Async.supplyAsync as a static method.
    @JvmStatic
    fun <T> supplyAsync(supplier: AsyncSupplier<T>, consumer: Consumer<T>) = async.supplyAsync(supplier, consumer)
}

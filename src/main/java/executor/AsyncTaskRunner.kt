/*
 * Sends Runnables either to one of three fixed pools, built by createThreadPool when the object is
 * first used, or to the main thread through MainHandler. Five methods run work on the background
 * pool, and post plus six aliases queue it on the main Handler. Each call only queues the work and
 * reports nothing about how it ends.
 */
package executor

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Where the app's work runs: the main thread, a background pool, one database thread or the IO pool.
 */
object AsyncTaskRunner {

    /**
     * Four threads that never time out, since core equals max.
     */
    private val background: ThreadPoolExecutor = createThreadPool("async-task-pool-", 4, 4)

    /**
     * One thread taking tasks from a first-in, first-out queue, so database tasks run one at a
     * time in the order they were given.
     */
    private val db: ThreadPoolExecutor = createThreadPool("async-db-", 1, 1)

    private val io: ThreadPoolExecutor = createThreadPool("async-io-pool-", 8, 8)

    /** The background pool. */
    @JvmField
    val executor: Executor = background

    /** The database thread. */
    @JvmField
    val diskExecutor: Executor = db

    val instance: AsyncTaskRunner get() = this

    /** Threads named prefix + n; idle threads above [core] end after a minute. */
    @JvmStatic
    fun createThreadPool(prefix: String, core: Int, max: Int): ThreadPoolExecutor {
        val count = AtomicInteger()
        // Each pool has its own counter, so thread names start at 1, as in async-db-1. Daemon
        // threads do not keep the JVM alive.
        val factory = ThreadFactory { r -> Thread(r, prefix + count.incrementAndGet()).apply { isDaemon = true } }
        // Both sizes take the larger argument, and the queue has no bound, so extra tasks wait
        // instead of being rejected. For (2, 8) the pool has 8 threads, and all of them may end
        // after 60 idle seconds.
        val pool = ThreadPoolExecutor(maxOf(core, max), maxOf(core, max), 60L, TimeUnit.SECONDS, LinkedBlockingQueue(), factory)
        pool.allowCoreThreadTimeOut(core < max || core == 0)
        return pool
    }

    @JvmStatic
    fun execute(runnable: Runnable) = background.execute(runnable)

    @JvmStatic
    fun submit(runnable: Runnable) = background.execute(runnable)

    @JvmStatic
    fun run(runnable: Runnable) = background.execute(runnable)

    @JvmStatic
    fun runInBackground(runnable: Runnable) = background.execute(runnable)

    @JvmStatic
    fun runAsync(runnable: Runnable) = background.execute(runnable)

    @JvmStatic
    fun runDb(runnable: Runnable) = db.execute(runnable)

    @JvmStatic
    fun runIo(runnable: Runnable) = io.execute(runnable)

    @JvmStatic
    fun post(runnable: Runnable) {
        MainHandler.handler.post(runnable)
    }

    @JvmStatic
    fun runMain(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun runOnMain(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun executeOnMain(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun executeOnMainThread(runnable: Runnable) = post(runnable)

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) = post(runnable)
}

package kit.base.core.concurrent

import android.util.Log
import java.util.concurrent.ThreadPoolExecutor

/**
 * Logs how busy a thread pool is.
 */
object ThreadPoolMonitor {
    @JvmStatic
    fun log(executor: ThreadPoolExecutor, name: String) {
        Log.d("ThreadPoolMonitor", "$name active=${executor.activeCount} pool=${executor.poolSize} queued=${executor.queue.size} done=${executor.completedTaskCount}")
    }
}

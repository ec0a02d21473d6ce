package async

import executor.AsyncTaskRunner

/**
 * Work that runs off the main thread when the task is run, then finishes on the main thread.
 */
abstract class SimpleTask : Runnable {

    abstract fun doInBackground()

    abstract fun onFinish(canceled: Boolean)

    override fun run() {
        doInBackground()
        AsyncTaskRunner.post { onFinish(false) }
    }
}

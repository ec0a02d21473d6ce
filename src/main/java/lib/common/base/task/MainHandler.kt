package lib.common.base.task

import executor.AsyncTaskRunner

/**
 * A task for [AsyncTaskRunner.execute]: its background part runs on the runner's thread, then its
 * result part on the main thread.
 */
open class MainHandler : Runnable {

    /** The background part; by default [refresh]. */
    open fun doInBackground() {
        refresh()
    }

    open fun refresh() {
    }

    /** The main-thread part; by default [onUpdate]. */
    open fun onPostExecute(result: Boolean) {
        onUpdate(result)
    }

    open fun onUpdate(visible: Boolean) {
    }

    override fun run() {
        doInBackground()
        AsyncTaskRunner.post { onPostExecute(true) }
    }
}

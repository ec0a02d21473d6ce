/*
 * Finishes first, then reads the "cancelable" flag, which defaults to true when absent. It stores
 * that flag under "receive_push" through SollatixDialogLauncher on a background runner.
 */
package app.push.task

import app.sollatix.launcher.SollatixDialogLauncher
import app.push.action.BaseJsonAction
import executor.AsyncTaskRunner
import `in`.srain.cube.request.JsonData

class ReceivePushCommand(private val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun execute() {
        finish()
        val cancelable = jsonData.optBoolean("cancelable", true)
        AsyncTaskRunner.execute {
            setReceivePushEnabled(cancelable)
        }

    }

    companion object {

        /**
         * Can also be called directly; it writes the given flag without any push JSON.
         */
        fun setReceivePushEnabled(enabled: Boolean) {
            val dialogLauncher =SollatixDialogLauncher.instance
            dialogLauncher.putBoolean("receive_push", enabled)
        }

    }
}

/*
 * Does nothing on success; on failure it prints the stack trace and unregisters one-key login.
 */
package app.activity.callback

import app.login.onekey.OneKeyLoginController
import callback.CallCallback

class LogErrorCallback : CallCallback {
    override fun onSuccess() {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        OneKeyLoginController.instance.unregister()
    }
}

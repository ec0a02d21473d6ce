package app.activity.callback

import app.login.onekey.OneKeyLoginController
import m.a.a.j.k.a_2

class LogErrorCallback : a_2 {
    override fun onSuccess() {
    }

    /**
     * Success is a no-op. Failure only logs and unregisters, with no navigation.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        OneKeyLoginController.instance.unregister()
    }
}

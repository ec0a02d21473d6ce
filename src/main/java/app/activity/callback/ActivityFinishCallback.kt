/*
 * Finishes the given activity when the call succeeds. On failure it first unregisters one-key
 * login and opens the login screen, then finishes the activity.
 */
package app.activity.callback

import android.app.Activity
import app.login.onekey.OneKeyLoginController
import com.obvovik.lanling.router.Router
import callback.CallCallback

class ActivityFinishCallback(private val activity: Activity?, private val router: Router) : CallCallback {
    override fun onSuccess() {
        activity?.finish()
    }

    override fun onError(e: Throwable) {
        OneKeyLoginController.instance.unregister()
        router.openLogin()
        activity?.finish()
    }
}

/*
 * Handles safe-mode events for SafeModePasswordActivity and ignores those tagged for other
 * screens. A config event carries the stored password, which is compared with what the user typed.
 * A match finishes this screen and opens safe mode, and a mismatch shows an error toast. A
 * set-switch event finishes the screen on success or shows the server's message on failure.
 */
package app.safemode

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.safemode.SafeModeConfigEvent
import com.obvovik.lanling.event.safemode.SafeModeSetSwitchEvent
import com.obvovik.lanling.feature.safemode.SafeModePasswordActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.verficypassword.SeparatedEditText
import e.i0.app.init.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SafeModePasswordEventHandler(passwordActivity: SafeModePasswordActivity) : SimpleEventHandler() {

    private val passwordActivity = passwordActivity

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SafeModeConfigEvent) {
        if (event.isNotFromThisRequestTag(passwordActivity.requestTag)) {
            // Not me event
            return
        }

        // This is plain string equality between the server's pwd and the typed text; a null pwd
        // never equals the input text, so it leads to the error toast.
        if (event.pwd == passwordActivity.findViewById<SeparatedEditText>(R.id.editUnderline).text.toString()) {
            passwordActivity.finish()
            Router.getInstance().openSafeMode(passwordActivity)
        } else {
            ToastHelper.getInstance().showToast("密码错误请重试", true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SafeModeSetSwitchEvent) {
        if (event.isNotFromThisRequestTag(passwordActivity.requestTag)) {
            // Not me event
            return
        }

        if (event.result) {
            passwordActivity.finish()
        } else {
            // The server's msg is shown as is, with no local fallback text.
            ToastHelper.getInstance().showToast(event.msg, true)
        }
    }

}

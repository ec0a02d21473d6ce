/*
 * On dismissal, builds an AfterLogoutTask for the current user ID and a callback that opens the
 * login screen, then passes both to bindArg inside AsyncTaskRunner.execute.
 */
package app.chat.dialog

import app.base.dialog.PriorityDialogFragment
import com.obvovik.lanling.app.AfterLogoutTask as AppHelperAfterLogout
import com.obvovik.lanling.router.Router
import async.bindArg
import executor.AsyncTaskRunner
import app.user.UserSession

internal class LogoutDismissListener : PriorityDialogFragment.DismissListener {

    override fun onDismiss() {
        val callback = Runnable {
            Router.getInstance().openLogin()
        }
        val afterLogout = AppHelperAfterLogout(UserSession.CurrentUserHolder.userId)
        AsyncTaskRunner.execute { bindArg(afterLogout, callback) }
    }
}

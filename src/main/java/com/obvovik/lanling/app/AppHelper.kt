package com.obvovik.lanling.app

import app.user.UserSession
import async.bindArg
import executor.AsyncTaskRunner

object AppHelper {

    /** Clears the logged-out user's local state in the background, then runs [callback]. */
    @JvmStatic
    fun afterLogout(callback: Runnable?) {
        val afterLogout = AfterLogoutTask(UserSession.CurrentUserHolder.userId)
        AsyncTaskRunner.execute { bindArg(afterLogout, callback) }
    }
}

/*
 * Building this event starts the logout follow-up: the after-logout task runs on AsyncTaskRunner,
 * then the router posts a launch event.
 */
package com.obvovik.lanling.event.login

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.app.AfterLogoutTask as AfterLogoutAction
import com.obvovik.lanling.router.Router
import executor.AsyncTaskRunner
import async.invokeThenCallback
import `in`.srain.cube.request.JsonData
import app.user.UserSession

/**
 * 退出登录
 */
class LogoutEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    init {
        val callback = Runnable {
            Router.getInstance().postLaunchEvent()
        }
        // The user id is read at construction, before the async task runs.
        val function: () -> Unit = AfterLogoutAction(UserSession.getInstance().userId)
        AsyncTaskRunner.submit { invokeThenCallback(function, callback) }
    }
}

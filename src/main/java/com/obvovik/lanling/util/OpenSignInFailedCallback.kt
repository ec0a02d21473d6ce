/*
 * Ignores its string argument, warns that calendar permission is off, and calls onFailure on
 * CalendarHelper.listener.
 */
package com.obvovik.lanling.util

import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper

object OpenSignInFailedCallback : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("日历权限未打开，可能会错过签到奖励哦", true)
        CalendarHelper.listener?.onFailure()
    }
}

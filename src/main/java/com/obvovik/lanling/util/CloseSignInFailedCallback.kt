/*
 * Ignores its string argument, shows a toast saying calendar permission is off, and reports
 * onError to CalendarHelper.callback.
 */
package com.obvovik.lanling.util

import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper

object CloseSignInFailedCallback : (String) -> Unit {
    override fun invoke(it: String) {
        ToastHelper.getInstance().showToast("日历权限未打开", true)
        CalendarHelper.callback?.onError()
    }
}

/*
 * Shows a toast saying calendar permission is off, then reports onError to CalendarHelper.callback
 * if one is set.
 */
package com.obvovik.lanling.util

import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper

object CloseSignInPermissionDenied : () -> Unit {
    override fun invoke() {
        ToastHelper.getInstance().showToast("日历权限未打开", true)
        CalendarHelper.callback?.onError()
    }
}

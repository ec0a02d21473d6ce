package com.obvovik.lanling.util

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.room.effect.CalendarHelper
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The daily sign-in reminder in the device calendar: asks for the calendar permission, then adds
 * or removes the reminder events. The outcome goes to CalendarHelper's listener (open) or the
 * given callback (close).
 */
object CalendarUtils {

    fun openSignIn(activity: FragmentActivity) {
        requestCalendar(activity, OpenSignInAction(activity), OpenSignInPermissionDenied, OpenSignInFailedCallback)
    }

    fun closeSignIn(activity: FragmentActivity?, callback: CalendarHelper.CalendarCallback) {
        CalendarHelper.callback = callback
        if (activity == null) {
            CloseSignInEventsAction(null).invoke()
            return
        }
        requestCalendar(activity, CloseSignInEventsAction(activity), CloseSignInPermissionDenied, CloseSignInFailedCallback)
    }

    private fun requestCalendar(activity: FragmentActivity, granted: () -> Unit, denied: () -> Unit, failed: (String) -> Unit) {
        RxPermissions(activity).request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            .subscribe({ ok -> if (ok) granted() else denied() }, { failed(it.message.orEmpty()) })
    }
}

/*
 * Deletes the app's daily sign-in reminder events from the device calendar and reports the result
 * through CalendarHelper.callback. It scans every event row and removes each one whose title
 * matches the fixed reminder title. A null activity or a null cursor leads to onError, and a
 * finished scan leads to onComplete.
 */
package com.obvovik.lanling.util

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.room.effect.CalendarHelper

class CloseSignInEventsAction(private val activity: FragmentActivity?) : () -> Unit {
    override fun invoke() {
        val context: Context? = activity
        if (null == context) {
            CalendarHelper.callback?.onError()
            return
        }
        val eventCursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                null, null, null, null)
        // use closes the cursor on every exit, including the early returns below.
        eventCursor.use {
            if (null == it) {
                CalendarHelper.callback?.onError()
                return
            }
            if (it.getCount() > 0) {
                it.moveToFirst()
                while (!it.isAfterLast()) {
                    val eventWrite = it.getString(it.getColumnIndex("title"))
                    // Remove every sign-in reminder previously added to the calendar
                    if (!TextUtils.isEmpty("来【海棠交友】领取签到奖励啦") && "来【海棠交友】领取签到奖励啦" == eventWrite) {
                        val identify = it.getInt(it.getColumnIndex("_id"))
                        val eventFind = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), identify.toLong())
                        val rows = context.getContentResolver().delete(eventFind, null, null)
                        // A result of -1 ends the scan at once, so the remaining rows are skipped
                        // and neither onComplete nor onError is called.
                        if (-1 == rows) {
                            return
                        }
                    }
                    it.moveToNext()
                }
            }
            CalendarHelper.callback?.onComplete()
        }
    }
}

/*
 * Schedules the daily sign-in reminder in the device calendar and reports through
 * CalendarHelper.listener. It gets a calendar id from CalendarHelper, then inserts an event that
 * starts tomorrow at 08:00 and repeats daily seven times. Next it attaches an alert reminder to
 * that event. When no calendar id is found, it shows an error toast and calls onFailure.
 */
package com.obvovik.lanling.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import e.i0.app.init.ToastHelper
import app.room.effect.CalendarHelper

class OpenSignInAction(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        val identifyId = CalendarHelper.ensureCalendarId(activity)
        // ensureCalendarId gives -1 when no calendar can be used; the second lookup below is
        // checked on its own for any negative value.
        if (identifyId != -1) {
            val context: Context = activity
            // Tomorrow at 08:00:00.000
            val beginCalendar = Calendar.getInstance()
            beginCalendar.add(Calendar.DAY_OF_YEAR, 1)
            beginCalendar.set(Calendar.HOUR_OF_DAY, 8)
            beginCalendar.set(Calendar.SECOND, 0)
            beginCalendar.set(Calendar.MINUTE, 0)
            beginCalendar.set(Calendar.MILLISECOND, 0)
            // Example: a call at 15:30 on the 10th gives a beginTime of the 11th at 08:00:00.000
            // in the device's default time zone.
            val beginTime = beginCalendar.getTimeInMillis()
            val calendarId = CalendarHelper.ensureCalendarId(context)
            if (calendarId < 0) {
                CalendarHelper.listener?.onFailure()
            } else {
                val eventCalendar = Calendar.getInstance()
                eventCalendar.setTimeInMillis(beginTime)
                val startTime = eventCalendar.getTime().getTime()
                // The event lasts five minutes
                eventCalendar.setTimeInMillis(300000 + startTime)
                val endTime = eventCalendar.getTime().getTime()
                val contentValues = ContentValues()
                contentValues.put("title", "来【海棠交友】领取签到奖励啦")
                contentValues.put("description", "")
                contentValues.put("calendar_id", calendarId)
                contentValues.put("dtstart", startTime)
                contentValues.put("dtend", endTime)
                contentValues.put("hasAlarm", 1)
                contentValues.put("eventTimezone", "Asia/Shanghai")
                // Seven daily occurrences cover the first day and the six days after it, each
                // starting at 08:00.
                contentValues.put("rrule", "FREQ=DAILY;COUNT=7")
                context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"),
                        contentValues)?.run {
                    try {
                        val remindersValues = ContentValues().apply {
                            // this@run is the Uri of the new event; parseId reads the numeric id
                            // from its last path segment, and method 1 is CalendarContract's alert
                            // reminder.
                            put("event_id", ContentUris.parseId(this@run))
                            put("method", 1)
                            context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"),
                                    this)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // onSuccess is still called when the reminder insert fails; when the event
                    // insert returns null, no listener is called at all.
                    CalendarHelper.listener?.onSuccess()
                }
            }
        } else {
            ToastHelper.getInstance().showToast("添加账户失败！", true)
            CalendarHelper.listener?.onFailure()
        }
    }
}

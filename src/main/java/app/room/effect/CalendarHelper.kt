/*
 * Finds or creates a device calendar through the Android calendar provider. ensureCalendarId first
 * looks up the ID of the first existing calendar. If there is none, it inserts a local, visible,
 * owner-access calendar as a sync adapter and then queries again. The resulting ID, or -1, is what
 * an event insert needs.
 */
package app.room.effect

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars

import java.util.TimeZone

object CalendarHelper {

    interface CalendarListener {
        fun onSuccess()
        fun onFailure()
    }

    interface CalendarCallback {
        fun onComplete()
        fun onError()
    }

    var listener: CalendarListener? = null
    var callback : CalendarCallback? = null

    /** Writes tomorrow's sign-in reminder; the outcome goes to [listener]. Calendar access must be granted. */
    fun addCalendarEvent(activity: androidx.fragment.app.FragmentActivity) {
        com.obvovik.lanling.util.OpenSignInAction(activity).invoke()
    }

    /**
     * Returns -1 for a null context, when the insert fails, or when the follow-up query finds
     * nothing. Otherwise it returns the ID of the first calendar row.
     */
    fun ensureCalendarId(context: Context?): Int {
        if (context == null) return -1
        var calId = queryCalendarId(context)
        if (calId < 0) {
            val timeZone = TimeZone.getDefault()
            val value = ContentValues()
            value.put(Calendars.NAME, "示例应用")
            value.put(Calendars.ACCOUNT_NAME, "owner@sample.example")
            value.put(Calendars.ACCOUNT_TYPE, "com.android.boohee")
            value.put(Calendars.CALENDAR_DISPLAY_NAME, "示例应用账户")
            value.put(Calendars.VISIBLE, 1)
            value.put(Calendars.CALENDAR_COLOR, Color.BLUE)
            value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
            value.put(Calendars.SYNC_EVENTS, 1)
            value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.id)
            value.put(Calendars.OWNER_ACCOUNT, "owner@sample.example")
            value.put(Calendars.CAN_ORGANIZER_RESPOND, 0)

            // Sync-adapter inserts must name the account in the URI as well as in the values, or
            // the provider rejects them.
            var calendarUri = Uri.parse("content://com.android.calendar/calendars")
            calendarUri = calendarUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(Calendars.ACCOUNT_NAME, "owner@sample.example")
                    .appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.android.boohee").build()

            val result = context.contentResolver.insert(calendarUri, value)
            // insert returns null on failure. parseId reads the trailing number of a URI such as
            // .../calendars/5, which gives 5.
            val id = if (result == null) -1L else ContentUris.parseId(result)
            if (id >= 0)
                calId = queryCalendarId(context)
        }
        return calId
    }

    /**
     * Takes the _ID of whichever row comes first with no selection or sort, which is not
     * necessarily the calendar this code created. Returns -1 when the cursor is null or empty.
     */
    private fun queryCalendarId(context: Context): Int {
        var calId = -1
        val cursor = context.contentResolver.query(Uri.parse("content://com.android.calendar/calendars"), null, null, null, null)
                ?: return calId
        try {
            if (cursor.count > 0) {
                cursor.moveToFirst()
                calId = cursor.getInt(cursor.getColumnIndex(Calendars._ID))
            }
        } finally {
            cursor.close()
        }
        return calId
    }
}

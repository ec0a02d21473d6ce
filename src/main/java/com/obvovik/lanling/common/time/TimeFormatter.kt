package com.obvovik.lanling.common.time

import com.obvovik.base.utils.time.ServerTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * How the app writes times and durations.
 */
object TimeFormatter {

    /** A duration in seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    @JvmStatic
    fun formatRemainSeconds(seconds: Long): String {
        val s = maxOf(0L, seconds)
        return if (s >= 3600) String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    @JvmStatic
    fun formatSeconds(seconds: Long): String = formatRemainSeconds(seconds)

    /** A moment (ms): "HH:mm" today, "MM-dd" this year, else "yyyy-MM-dd". */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val now = ServerTime.getInstance().calendar()
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        val pattern = when {
            now.get(Calendar.YEAR) != then.get(Calendar.YEAR) -> "yyyy-MM-dd"
            now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR) -> "MM-dd"
            else -> "HH:mm"
        }
        return SimpleDateFormat(pattern, Locale.US).format(Date(millis))
    }

    /** A day as "yyyy-MM-dd". */
    @JvmStatic
    fun formatDate(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}

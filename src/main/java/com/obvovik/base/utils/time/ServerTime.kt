package com.obvovik.base.utils.time

import android.os.Process
import java.util.Calendar
import java.util.Date

/**
 * The app's clock for server-dated values (count-downs, daily limits, tip times).
 */
class ServerTime private constructor() {

    /** When the app process started, on the elapsedRealtime clock (ms). */
    val launchStartTime: Long = Process.getStartElapsedRealtime()

    /** Now, in ms. */
    val serverCurrentTime: Long
        get() = System.currentTimeMillis()

    fun now(): Date = Date(serverCurrentTime)

    val date: Date
        @JvmName("dateValue") get() = now()

    fun getDate(): Date = now()

    val currentDate: Date
        @JvmName("currentDateValue") get() = now()

    fun currentDate(): Date = now()

    fun getCurrentDate(): Date = now()

    fun calendar(): Calendar = Calendar.getInstance().apply { timeInMillis = serverCurrentTime }

    companion object {
        private val INSTANCE = ServerTime()

        @JvmStatic
        fun getInstance(): ServerTime = INSTANCE

        @JvmStatic
        fun current(): ServerTime = INSTANCE
    }
}

package com.obvovik.base.utils.time

import `in`.srain.cube.request.JsonData
import java.util.Date

/**
 * A count-down the server gives as {"duration": seconds, "startTime": ms, "endTime": ms}, measured against
 * [ServerTime]. Without an end time it is not valid (e.g. a mute without end).
 */
class CountDown private constructor(
    /** The whole count-down, in seconds. */
    val duration: Long,
    /** When it ends, in ServerTime ms; 0 when it has no end. */
    val endTime: Long,
    /** When it started. */
    val startTime: Date
) {

    val isValid: Boolean
        @JvmName("isValidValue") get() = endTime > 0

    fun isValid(): Boolean = isValid

    val remainSecondsByServers: Long
        @JvmName("remainSecondsByServersValue") get() =
            maxOf(0L, (endTime - ServerTime.getInstance().serverCurrentTime + 999) / 1000)

    fun getRemainSecondsByServers(): Long = remainSecondsByServers

    fun getRemainMilliSecondsByServers(): Long = remainSecondsByServers * 1000

    val remainSeconds: Long get() = remainSecondsByServers

    val isExpiredByServers: Boolean get() = remainSecondsByServers <= 0

    val isExpired: Boolean get() = isExpiredByServers

    /** Whether a ticking display still has something to show. */
    fun shouldDoUpdateByServers(): Boolean = isValid && !isExpiredByServers

    /** "mm:ss", or "HH:mm:ss" from an hour on. */
    val digitalCountDownTextByServers: String
        @JvmName("digitalCountDownTextByServersValue") get() {
            val s = remainSecondsByServers
            return if (s >= 3600) String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
            else String.format("%02d:%02d", s / 60, s % 60)
        }

    fun getDigitalCountDownTextByServers(): String = digitalCountDownTextByServers

    /** "mm:ss" with the minutes counting on past an hour. */
    val digitalCountDownShortTextByServers: String
        get() {
            val s = remainSecondsByServers
            return String.format("%02d:%02d", s / 60, s % 60)
        }

    /** e.g. "1天2小时3分4秒", leading zero parts left out. */
    val humanCountDownTextByServers: String
        get() {
            val s = remainSecondsByServers
            val text = StringBuilder()
            if (s >= 86400) text.append(s / 86400).append("天")
            if (s >= 3600) text.append(s / 3600 % 24).append("小时")
            if (s >= 60) text.append(s / 60 % 60).append("分")
            return text.append(s % 60).append("秒").toString()
        }

    /** Whole minutes left, rounded up, e.g. "1小时5分钟" (the mute hint is refreshed each minute). */
    val muteCountDownTextByServers: String
        get() {
            val m = (remainSecondsByServers + 59) / 60
            return if (m >= 60) "${m / 60}小时${m % 60}分钟" else "${m}分钟"
        }

    companion object {
        @JvmStatic
        fun createFromJson(jsonData: JsonData?): CountDown =
            CountDown(jsonData?.optLong("duration") ?: 0L, jsonData?.optLong("endTime") ?: 0L, Date(jsonData?.optLong("startTime") ?: 0L))

        /** A count-down of [millis] from now. */
        @JvmStatic
        fun fromNow(millis: Long): CountDown {
            val now = ServerTime.getInstance().serverCurrentTime
            return CountDown(millis / 1000, now + millis, Date(now))
        }
    }
}

package com.obvovik.lanling.event.live

/**
 * 麦上静音状态上报
 */
data class MuteInfo(val id: Long,
                    val boothIndex: Int,
                    val muteStatus: String,
                    val forbidStatus: String)

/*
 * Plain value holder pairing a live id and a user id with a timestamp.
 */
package com.obvovik.lanling.event.live

data class AttachTimer(
    val liveId: Long,
    val timestamp: Long,
    val userId: Long
)

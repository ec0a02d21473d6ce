/*
 * Plain value holder linking one live id to a list of user ids.
 */
package com.obvovik.lanling.event.live

data class AttachUser(
    val liveId: Long,
    val attachUser: List<Long>
)

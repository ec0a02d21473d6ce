/*
 * Event carrying whether a kick-out succeeded, plus its error text.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

data class LiveKickOutEvent(
    val success: Boolean,
    val error: String
) : BaseEvent()

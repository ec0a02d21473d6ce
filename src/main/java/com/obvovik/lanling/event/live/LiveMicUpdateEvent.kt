/*
 * Event carrying two flags, show and mute, for a mic update.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseEvent

data class LiveMicUpdateEvent(val show: Boolean, val mute: Boolean) : BaseEvent()

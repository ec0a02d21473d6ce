/*
 * Event carrying an IM online status string to event subscribers.
 */
package com.obvovik.im.event

import com.obvovik.base.event.BaseEvent

class IMOnlineStatusUpdateEvent(val status: String) : BaseEvent()

/*
 * Event with no payload, so only its type tells a receiver what happened.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class RefreshCallInfoEvent : BaseEvent()

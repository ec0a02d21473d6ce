/*
 * Event with no payload, so only its type sets it apart from other events.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class VideoCallInfoRefreshEvent : BaseEvent()

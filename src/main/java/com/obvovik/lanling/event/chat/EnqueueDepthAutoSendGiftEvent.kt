/*
 * A signal with no data to queue a depth auto-sent gift.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class EnqueueDepthAutoSendGiftEvent : BaseEvent()

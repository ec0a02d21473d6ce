/*
 * Asks for auto-play of the gift named by giftKey.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseEvent

class DepthAutoPlayEvent(val giftKey: String) : BaseEvent()

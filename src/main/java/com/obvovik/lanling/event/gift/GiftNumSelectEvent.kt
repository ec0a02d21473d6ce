/*
 * Carries a GiftNumItem as an event that has no request or JSON data.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.gift.model.GiftNumItem

data class GiftNumSelectEvent(val giftNumItem: GiftNumItem) : BaseEvent()

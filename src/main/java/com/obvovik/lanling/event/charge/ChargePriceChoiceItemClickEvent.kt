package com.obvovik.lanling.event.charge

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem

/** A price level of the choice list was tapped. */
class ChargePriceChoiceItemClickEvent(val item: ChargePriceChoiceItem) : BaseEvent()

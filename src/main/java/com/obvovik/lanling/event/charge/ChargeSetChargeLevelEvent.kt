package com.obvovik.lanling.event.charge

import com.obvovik.base.event.EventWithRequestTag
import com.obvovik.lanling.feature.charge.data.ChargeTypeEnum
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem

/** A price level was set for one charge type. */
class ChargeSetChargeLevelEvent(requestTag: Any?, val item: ChargePriceChoiceItem, val chargeType: ChargeTypeEnum) : EventWithRequestTag(requestTag)

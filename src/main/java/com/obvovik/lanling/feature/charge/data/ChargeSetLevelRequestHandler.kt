/*
 * Builds a ChargeSetChargeLevelEvent from the tag, choice item and charge type given at
 * construction, not from the response JSON. onRequestFinish runs the base handling first and then
 * posts that event.
 */
package com.obvovik.lanling.feature.charge.data

import com.obvovik.lanling.event.charge.ChargeSetChargeLevelEvent
import com.obvovik.lanling.feature.charge.model.ChargePriceChoiceItem

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class ChargeSetLevelRequestHandler(
    private val requestTag: Any?,
    private val choiceItem: ChargePriceChoiceItem,
    private val chargeType: ChargeTypeEnum,
) : RequestDefaultHandler<ChargeSetChargeLevelEvent, JsonData>() {

    override fun onRequestFinish(event: ChargeSetChargeLevelEvent) {
        super.onRequestFinish(event)
        // Posting after super means listeners get the event only once the base request handling
        // has finished.
        event.post()
    }

    override fun processOriginData(originData: JsonData): ChargeSetChargeLevelEvent {
        return ChargeSetChargeLevelEvent(requestTag, choiceItem, chargeType)
    }
}

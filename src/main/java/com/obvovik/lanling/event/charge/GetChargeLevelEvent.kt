package com.obvovik.lanling.event.charge

import app.charge.model.ChargePriceChoices
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/** The price levels of chat, voice and video calls, and the call switches. */
class GetChargeLevelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val model = ChargePriceChoices(jsonData)
}

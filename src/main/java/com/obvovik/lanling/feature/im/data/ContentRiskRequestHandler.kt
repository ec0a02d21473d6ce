/*
 * Takes the "data" object from a raw JSON response, stores it in the chat message's extras as
 * "riskInfo", and returns that object as the parsed result.
 */
package com.obvovik.lanling.feature.im.data

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.input.state.ChatMessage

class ContentRiskRequestHandler(private val message: ChatMessage) :
    RequestDefaultHandler<JsonData, JsonData>() {

    override fun processOriginData(originData: JsonData): JsonData {
        val riskInfo = originData.optJson("data")
        message.extras.put("riskInfo", riskInfo)
        return riskInfo
    }
}

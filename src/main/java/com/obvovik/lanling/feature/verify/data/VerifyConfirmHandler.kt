/*
 * Turns a verify-confirm response into a VerifyConfirmEvent. processOriginData takes the
 * response's "data" JSON, adds this handler's productId and wraps it with requestTag, and
 * onRequestFinish posts that event after the base handling.
 */
package com.obvovik.lanling.feature.verify.data

import com.obvovik.lanling.event.verify.VerifyConfirmEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class VerifyConfirmHandler(
    private val productId: String,
    private val requestTag: Any?
) : RequestDefaultHandler<VerifyConfirmEvent, JsonData>() {

    override fun onRequestFinish(
        event: VerifyConfirmEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData):VerifyConfirmEvent  {
        val jsonData = originData.optJson("data")
        jsonData.put("productId", productId)
        return VerifyConfirmEvent(requestTag, jsonData)
    }

}

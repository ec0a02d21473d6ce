/*
 * Reads the product confirmation outcome from top-level keys: a result flag, a numeric code, a
 * message and remarks. Each value is read on its own, and nothing here ties result to resultCode.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinProductConfirmEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result: Boolean
    val resultCode: Int
    val resultMessage: String
    val resultRemarks: String

    init {
        result = jsonData.optBoolean("result")
        resultCode = jsonData.optInt("resultCode")
        resultMessage = jsonData.optString("resultMessage")
        resultRemarks = jsonData.optString("resultRemarks")
    }
}

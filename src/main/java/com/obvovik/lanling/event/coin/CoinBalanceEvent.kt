/*
 * Captures "coinBalance" as a string at construction and leaves any number handling to whoever
 * reads it.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinBalanceEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val coinBalance: String

    init {
        coinBalance = jsonData.optString("coinBalance")
    }
}

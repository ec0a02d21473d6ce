/*
 * Reads the point balance as a Double but keeps refundMax as a string, so refundMax must be
 * converted before it can be compared with the balance.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinIncomeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val pointBalance: Double
    val refundMax: String

    init {
        pointBalance = jsonData.optDouble("pointBalance")
        refundMax = jsonData.optString("refundMax")
    }
}

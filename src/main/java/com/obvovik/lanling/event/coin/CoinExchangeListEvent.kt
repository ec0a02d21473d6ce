/*
 * Parses the exchange list response into three fields: the point balance as an Int, each
 * "products" entry wrapped as a CoinExchangeItem, and a showFrame flag.
 */
package com.obvovik.lanling.event.coin

import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import `in`.srain.cube.request.JsonData

class CoinExchangeListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val pointBalance: Int
    val products: List<CoinExchangeItem>
    val showFrame: Boolean

    init {
        pointBalance = jsonData.optInt("pointBalance")
        products = CommonUtils.mapList(jsonData.optJson("products")) { item -> CoinExchangeItem(item) }
        showFrame = jsonData.optBoolean("showFrame")
    }
}

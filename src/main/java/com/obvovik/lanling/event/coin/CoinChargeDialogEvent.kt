/*
 * Parses the charge dialog response into two balance strings and a product list in which each
 * "productList" entry is wrapped as a CoinChargeDialogItem. Every field is fixed once init
 * finishes.
 */
package com.obvovik.lanling.event.coin

import app.coin.charge.model.CoinChargeDialogItem
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinChargeDialogEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val balance: String
    val pointBalance: String
    val products: List<CoinChargeDialogItem>

    init {
        balance = jsonData.optString("balance")
        pointBalance = jsonData.optString("pointBalance")
        products = CommonUtils.mapList(jsonData.optJson("productList")) { CoinChargeDialogItem(it) }
    }
}

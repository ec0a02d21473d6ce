/*
 * Wraps the entries of "productList" as ProductDiscount models through CommonUtils.mapList at
 * construction and exposes them as a read-only List.
 */
package com.obvovik.lanling.event.coin

import app.coin.charge.model.ProductDiscount
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinRechargeProductListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val products: List<ProductDiscount>

    init {
        products = CommonUtils.mapList(jsonData.optJson("productList")) { itemData ->
            ProductDiscount(itemData)
        }
    }
}

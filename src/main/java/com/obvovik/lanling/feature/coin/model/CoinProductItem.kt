/*
 * Turns one JSON record of a coin product for purchase into read-only fields when it is built;
 * every item reports view type 0 to the list.
 */
package com.obvovik.lanling.feature.coin.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.list.ViewTypeItem

class CoinProductItem(jsonData: JsonData) : ViewTypeItem, Serializable {
    val productId = jsonData.optString("productId")
    val subject = jsonData.optString("subject")
    val price = jsonData.optString("price")
    /**
     * The nested productData object is kept as JsonData, not flattened into fields.
     */
    val productData = jsonData.optJson("productData")
    val chargeTag = jsonData.optString("chargeTag")
    val saveDesc = jsonData.optString("saveDesc")
    val giveDesc = jsonData.optString("giveDesc")
    val firstRecharge = jsonData.optBoolean("firstRecharge")
    val chargeCoinTag = jsonData.optString("chargeCoinTag")//金币角标

    override fun getViewType(): Int = 0
}

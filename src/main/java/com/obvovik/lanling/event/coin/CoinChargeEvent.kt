/*
 * Parses the coin charge page response into a ChargeActivity banner, the coin balance, a product
 * list, a VipStatus built from "progress" and a first-charge dialog flag. The nested
 * ChargeActivity reads its own "activity" sub-object and works out its validity on demand.
 */
package com.obvovik.lanling.event.coin

import app.coin.charge.model.VipStatus
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import display.ArrayUtils
import `in`.srain.cube.request.JsonData

class CoinChargeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val activity: ChargeActivity
    val coinBalance: String
    val productList: List<CoinProductItem>
    val progress: VipStatus
    val showFirstChargeDialog: Boolean

    init {
        val data = jsonData.optJson("activity")
        activity = ChargeActivity(data)
        coinBalance = jsonData.optString("coinBalance")
        productList = CommonUtils.mapList(jsonData.optJson("productList")) { CoinProductItem(it) }
        progress = VipStatus(jsonData.optJson("progress"))
        showFirstChargeDialog = jsonData.optBoolean("showFirstChargeDialog")
    }

    class ChargeActivity(jsonData: JsonData) {
        val icon: String
        val url: String
        /**
         * Recomputed on each read from icon and url. It is false when isAnyEmpty reports either of
         * them, so a banner that has an icon but no url is not valid.
         */
        val isValid: Boolean
            get() = !ArrayUtils.isAnyEmpty(*arrayOf(icon, url))

        init {
            icon = jsonData.optString("icon")
            url = jsonData.optString("url")
        }
    }
}

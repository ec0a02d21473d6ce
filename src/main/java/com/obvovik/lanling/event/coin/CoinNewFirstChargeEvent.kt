/*
 * Parses the newer first-charge offer: product id, title image, description, prizes, a cheaper
 * alternative, a group tag and special products. The title image config comes from a getter and is
 * not stored.
 */
package com.obvovik.lanling.event.coin

import app.image.ImageRequestConfig
import app.util.CommonUtils
import com.obvovik.base.event.BaseJsonEvent
import app.request.EventRequestFactory
import `in`.srain.cube.request.JsonData

class CoinNewFirstChargeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val productId: String
    val titleImageUrl: String
    val productDesc: String
    val prizes: List<String>
    val cheapProductId: String
    val cheapImage: String?
    val group: String?
    val specialProductList: List<SpecialProductItem>

    init {
        productId = jsonData.optString("productId")
        titleImageUrl = jsonData.optString("titleImageUrl")
        productDesc = jsonData.optString("productDesc")
        // The "prizes" JSON is turned straight into a List<String> through asList, unlike the list
        // below, which wraps each entry in SpecialProductItem.
        prizes = jsonData.optJson("prizes").asList()
        cheapProductId = jsonData.optString("cheapProductId")
        cheapImage = jsonData.optString("cheapImage")
        group = jsonData.optString("group")
        specialProductList = CommonUtils.mapList(jsonData.optJson("specialProductList")) { SpecialProductItem(it) }
    }

    /**
     * Because this is a getter, each access calls EventRequestFactory again with a new Builder for
     * titleImageUrl at 220 by 72.
     */
    val imageLayoutParams: ImageRequestConfig
        get() = EventRequestFactory.createImageConfig(ImageRequestConfig.Builder(), titleImageUrl, 220, 72)

}

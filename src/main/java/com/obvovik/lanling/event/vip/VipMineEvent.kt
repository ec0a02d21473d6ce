/*
 * Builds a VipProduct from the whole response and also keeps its endDate string, both at
 * construction time.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.vip.model.VipProduct

import `in`.srain.cube.request.JsonData

class VipMineEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    @JvmField
    val vipProduct = VipProduct(jsonData)
    @JvmField
    val endDate = jsonData.optString("endDate")
}

/*
 * Reads one page of VIP products: CommonUtils.mapList turns the vipList value into VipProduct
 * objects, and pageIndex and vipType come from the same response.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.vip.model.VipProduct

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class VipProductListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    @JvmField
    val vipProducts = CommonUtils.mapList(jsonData.optJson("vipList"), { VipProduct(it) })
    @JvmField
    val pageIndex = jsonData.optInt("pageIndex")
    @JvmField
    val vipType = jsonData.optString("vipType")
}

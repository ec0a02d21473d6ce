/*
 * Converts the myVipList value through CommonUtils.mapList, building a MyVipProduct from each item
 * it yields.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseJsonEvent

import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

class MyVipProductListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    @JvmField
    val myVipList = CommonUtils.mapList(jsonData.optJson("myVipList"), { MyVipProduct(it) })
}

/*
 * Maps one JSON entry to a list row holding name, icon, expiry days, a used flag and a type.
 */
package com.obvovik.lanling.event.vip

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

class MyVipProduct(jsonData: JsonData) : ViewTypeItem {
    @JvmField val name = jsonData.optString("name")
    @JvmField val icon = jsonData.optString("icon")
    @JvmField val expireDays = jsonData.optLong("expireDays")
    @JvmField val isUsed = jsonData.optBoolean("isUsed")
    /**
     * Read from the key type, not vipType.
     */
    @JvmField val vipType = jsonData.optString("type")
    /**
     * Every instance reports view type 0.
     */
    override fun getViewType(): Int = 0
}

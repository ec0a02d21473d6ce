/*
 * List item holding one privilege's display data from JSON and always reporting view type 0;
 * otherUid starts empty and is set separately by whoever uses the item.
 */
package com.obvovik.lanling.event.chat.intimacy

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

class Privilege(jsonData: JsonData) : ViewTypeItem {
    val icon = jsonData.optString("icon")
    val title = jsonData.optString("title")
    val desc = jsonData.optString("desc")
    /**
     * A missing enable key leaves the privilege disabled.
     */
    val enable: Boolean = jsonData.optBoolean("enable", false)
    val disableDesc = jsonData.optString("disableDesc")
    val hasWechat: Boolean = jsonData.optBoolean("hasWechat")
    var otherUid: String = ""// 对方的uid

    override fun getViewType(): Int = 0
}

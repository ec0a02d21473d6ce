/*
 * Holds one row of the new-user task list. Each row gets a 34×19 image request built from its icon
 * URL, and getViewType returns 0 for every row.
 */
package com.obvovik.lanling.event.newuser

import app.image.ImageRequestConfig

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

class NewUserTaskItem(jsonData: JsonData) : ViewTypeItem {
    val id = jsonData.optString("id")

    val icon = jsonData.optString("icon")

    val desc = jsonData.optString("desc")

    val tick = jsonData.optBoolean("tick")
    /**
     * 注意该属性会根据下一个 item 的 tick 状态改变
     */
    var nextTick = false

    val imageLoadParams = ImageRequestConfig.Builder().apply {
        setWidth(34)
        setHeight(19)
        setUrl(icon)
    }.build()

    override fun getViewType() = 0
}

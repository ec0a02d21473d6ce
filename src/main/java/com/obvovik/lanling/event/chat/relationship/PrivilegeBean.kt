/*
 * Serializable, open list item holding a privilege's icon, title and description, always reporting
 * view type 0.
 */
package com.obvovik.lanling.event.chat.relationship

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import app.list.ViewTypeItem

open class PrivilegeBean(jsonData: JsonData) : Serializable, ViewTypeItem {
    val icon = jsonData.optString("icon")
    val title = jsonData.optString("title")
    val desc = jsonData.optString("desc")
    /**
     * Unlike Privilege, this reads hasWechat as a string rather than a boolean.
     */
    val hasWechat = jsonData.optString("hasWechat")

    override fun getViewType(): Int = 0
}

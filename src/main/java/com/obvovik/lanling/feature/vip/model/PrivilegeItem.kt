/*
 * Parses one VIP privilege from JSON: an id, lit and unlit icon URLs, a frame icon URL, a name, a
 * description and a litStatus flag. Every item reports view type 0.
 */
package com.obvovik.lanling.feature.vip.model

import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem
import java.io.Serializable

class PrivilegeItem(jsonData: JsonData) : ViewTypeItem, Serializable {
    val id: String = jsonData.optString("id")
    val iconUrl: String = jsonData.optString("iconUrl")
    val notLitIconUrl: String = jsonData.optString("notLitIconUrl")
    val litStatus: Boolean = jsonData.optBoolean("litStatus")
    val name: String = jsonData.optString("name")
    val description: String = jsonData.optString("description")
    val frameIconUrl: String = jsonData.optString("frameIconUrl")

    override fun getViewType(): Int = 0
}

/*
 * One row of the check-in task list, read from JSON, holding a title, an icon, two descriptions
 * and a completion flag.
 */
package com.obvovik.lanling.event.mine

import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class CheckInfoBarItem (jsonData: JsonData) : ViewTypeItem {
    val title: String = jsonData.optString("title");
    val icon: String = jsonData.optString("icon");
    val desc: String = jsonData.optString("desc");
    val promptDesc: String = jsonData.optString("promptDesc");
    val isComplete: Boolean = jsonData.optBoolean("isComplete");

    /**
     * Every item reports view type 0.
     */
    override fun getViewType(): Int = 0
}

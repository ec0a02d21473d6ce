/*
 * List item for one registration label, holding its group type, id, name, and mutable selection
 * and enable flags.
 */
package com.obvovik.lanling.event.user.label

import `in`.srain.cube.request.JsonData
import app.list.DiffViewTypeItem as ViewTypeItem

class RegisterTextLabel(jsonData: JsonData, val type: String) : ViewTypeItem<RegisterTextLabel> {
    val id: String = jsonData.optString("id")

    val labelName: String = jsonData.optString("labelName")

    var isSelect = false

    var enable = true

    /**
     * This reads and writes enable; both generate setEnable, so this setter is exposed as
     * assignEnable on the JVM.
     */
    @set:JvmName("assignEnable")
    var isEnable: Boolean
        get() = enable
        set(value) {
            enable = value
        }

    override fun getViewType(): Int {
        return 0
    }
}

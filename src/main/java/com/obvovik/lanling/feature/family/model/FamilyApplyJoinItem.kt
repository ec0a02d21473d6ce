/*
 * List row for one join application. user and verify are read from the nested user object, and
 * status from memberApply. statusStr turns status into a display label.
 */
package com.obvovik.lanling.feature.family.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class FamilyApplyJoinItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {


    companion object {
        const val STATUS_EXAMINING = "examining"
        const val STATUS_AGREE = "agree"
        const val STATUS_IGNORE = "ignore"
    }

    val user = User.fromJson(jsonData.optJson("user"))

    val verify: String = jsonData.optJson("user").optString("verify")

    /**
     * Mutable, so a handled application can change status in place, and the label follows it.
     */
    var status: String? = jsonData.optJson("memberApply").optString("status")
        get() = field

    val statusStr: String
        /**
         * The JvmName keeps this getter from clashing with getStatusStr() on the JVM.
         */
        @JvmName("statusStrOf") get() = getStatusStr()

    /**
     * Examining, null or unknown statuses give an empty label.
     */
    fun getStatusStr(): String {
        when (status) {
            STATUS_AGREE -> {
                return "已同意"
            }
            STATUS_IGNORE -> {
                return "已忽略"
            }
            else -> {
                return ""
            }
        }
    }

    override fun getViewType(): Int {
        return 0
    }
}

/*
 * Parses one purchasable VIP option from JSON and keeps the VipInfo of the level it belongs to.
 * Its tag parsing matches MineProductItem: an empty or unparseable colour becomes 0, and a tag is
 * valid only with a description and a nonzero background colour. Selection lives in isSelect, with
 * select as an alias.
 */
package com.obvovik.lanling.feature.vip.model

import android.graphics.Color
import android.text.TextUtils
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem
import java.io.Serializable

class ProductItem(jsonData: JsonData, val vipInfo: VipInfo) : ViewTypeItem, Serializable {
    override fun getViewType(): Int = 0
    val id: String = jsonData.optString("id")
    val price: String = jsonData.optString("price")
    val duration: String = jsonData.optString("duration")
    val subject: String = jsonData.optString("subject")
    val vipTag: VipTag
    val highlight: Boolean
    var isSelect: Boolean = false
    /**
     * Alias for isSelect. The Kotlin property isSelect already produces a JVM setter named
     * setSelect, so this setter is renamed assignSelect to avoid a clash.
     */
    var select: Boolean
        get() = isSelect
        @JvmName("assignSelect") set(value) {
            isSelect = value
        }

    init {
        vipTag = VipTag(jsonData.optJson("vipTag"))
        highlight = jsonData.optBoolean("highlight")
    }

    inner class VipTag(jsonData: JsonData) : Serializable {
        val desc: String
        val tagBackgroundColor: Int
        val tagTextColor: Int
        val valid: Boolean

        /**
         * Returns 0 for an empty string or for a colour that Color.parseColor rejects, and prints
         * the stack trace in the second case.
         */
        private fun parseColor(color: String): Int {
            if (color.length == 0) {
                return 0
            }
            var result: Int
            try {
                result = Color.parseColor(color)
            } catch (e: Exception) {
                result = 0
                e.printStackTrace()
            }

            return result
        }

        init {
            desc = jsonData.optString("tagDesc")
            val color = jsonData.optString("tagColor")
            tagBackgroundColor = parseColor(color)
            val textColor = jsonData.optString("tagTextColor")
            tagTextColor = parseColor(textColor)
            valid = !TextUtils.isEmpty(desc) && tagBackgroundColor != 0
        }
    }
}

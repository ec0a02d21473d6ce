/*
 * Parses one purchasable membership option from JSON, together with a nested tag holding badge
 * text and colours. Missing keys take the optString and optBoolean defaults. A tag counts as valid
 * only when it has a description and a nonzero background colour. isSelect is the only mutable
 * field, and every item reports view type 0.
 */
package com.obvovik.lanling.feature.vip.model

import android.graphics.Color
import android.text.TextUtils
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem
import java.io.Serializable

class MineProductItem(jsonData: JsonData) : ViewTypeItem, Serializable {
    override fun getViewType(): Int = 0
    val id: String = jsonData.optString("id")
    val price: String = jsonData.optString("price")
    val duration: String = jsonData.optString("duration")
    val subject: String = jsonData.optString("subject")
    val vipTag: VipTag
    val highlight: Boolean
    /**
     * Selection state, kept only in memory; it starts false and is never read from JSON.
     */
    var isSelect: Boolean = false

    init {
        vipTag = VipTag(jsonData.optJson("vipTag"))
        highlight = jsonData.optBoolean("highlight")
    }

    /**
     * Because the class is inner, each tag keeps a reference to its item, so serializing a tag
     * also serializes that item.
     */
    inner class VipTag(jsonData: JsonData) : Serializable {
        val desc: String
        val tagBackgroundColor: Int
        val tagTextColor: Int
        val valid: Boolean

        /**
         * An empty string, or one that Color.parseColor rejects, yields 0. A fully transparent
         * black such as "#00000000" also parses to 0, so it too makes the tag invalid.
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

/*
 * Parses a label response into groups for diffed lists: the labels array becomes TitleLabel
 * groups, and each group's personalityLabels array becomes TextLabel items. A group's identity is
 * its type. Its content matches only when its typeName matches and every child label matches pair
 * by pair in order. TextLabel equality uses only id, while diffing also compares labelName and the
 * mutable isSelect flag.
 */
package com.obvovik.lanling.event.user.label

import android.text.TextUtils
import com.obvovik.base.event.BaseJsonEvent
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import java.util.Objects
import app.list.DiffViewTypeItem as ViewTypeItem

class LabelsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val labels =
        CommonUtils.mapList(jsonData.optJson("labels")) {
            TitleLabel(
                it
            )
        }

    /**
     * Renamed on the JVM because the labels property already generates getLabels; Java callers use
     * labelList().
     */
    @JvmName("labelList")
    fun getLabels() = labels

    class TitleLabel(jsonData: JsonData) : ViewTypeItem<TitleLabel> {
        @JvmName("personalityLabelList")
        fun getPersonalityLabels() = personalityLabels

        val type: String = jsonData.optString("type")
        val typeName: String = jsonData.optString("typeName")
        val personalityLabels =
            CommonUtils.mapList(jsonData.optJson("personalityLabels")) {
                TextLabel(
                    it
                )
            }

        override fun getViewType(): Int {
            return 0
        }

        override fun isSameItem(other: TitleLabel): Boolean {
            return TextUtils.equals(type, other.type)
        }

        override fun isSameItemContent(other: TitleLabel): Boolean {
            if (!TextUtils.equals(typeName, other.typeName)) return false
            // Unequal sizes mean changed content, and this check also keeps the indexed loop below
            // within bounds.
            if (personalityLabels.size != other.personalityLabels.size) return false
            for (i in personalityLabels.indices) {
                if (!personalityLabels[i].isSameItem(other.personalityLabels[i])) return false
                if (!personalityLabels[i].isSameItemContent(other.personalityLabels[i])) return false
            }
            return true
        }
    }

    class TextLabel(jsonData: JsonData) : ViewTypeItem<TextLabel>, Serializable {
        val id: String = jsonData.optString("id")
        val labelName: String = jsonData.optString("labelName")

        /**
         * The id property already generates getId, so this function is exposed as idText().
         */
        @JvmName("idText")
        fun getId() = id

        /**
         * The isSelect property generates setSelect, so this function is exposed as select() on
         * the JVM.
         */
        @JvmName("select")
        fun setSelect(select: Boolean) {
            isSelect = select
        }
        var isSelect = false
        /**
         * Equality ignores labelName and isSelect, so a selected and an unselected label with the
         * same id are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextLabel) return false
            return id == other.id
        }

        override fun hashCode(): Int {
            return Objects.hash(id)
        }

        override fun getViewType(): Int {
            return 0
        }

        override fun isSameItem(other: TextLabel?): Boolean {
            return TextUtils.equals(id, other?.id)
        }

        override fun isSameItemContent(other: TextLabel?): Boolean {
            // With a null other, the isSelect comparison is false, so content never matches null.
            return TextUtils.equals(labelName, other?.labelName) && isSelect == other?.isSelect
        }
    }
}

/*
 * A selectable gift-count option with a label. mSendNumList holds six preset counts, from 1 to
 * 1314, in reversed order, so 1314 comes first and 1 last.
 */
package com.obvovik.lanling.feature.gift.model

import app.moment.photo.CollectionUtils

import app.list.ViewTypeItem

import java.io.Serializable

class GiftNumItem(val num: Int = 1, val decs: String = "", val manuallyAdd: Boolean = false) : ViewTypeItem, Serializable {

    /**
     * This is nullable, so readers must handle null as well as false.
     */
    var selected: Boolean? = false

    override fun getViewType(): Int {
        return 0
    }

    companion object {
        @JvmField
        val mSendNumList = CollectionUtils.asList(
                GiftNumItem(1, "一心一意"),
                GiftNumItem(10, "十全十美"),
                GiftNumItem(66, "顺心顺意"),
                GiftNumItem(188, "要抱抱"),
                GiftNumItem(520, "我爱你"),
                GiftNumItem(1314, "一生一世")).asReversed()
    }

}

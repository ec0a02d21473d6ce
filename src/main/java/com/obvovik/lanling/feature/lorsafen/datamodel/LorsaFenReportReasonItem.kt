/*
 * List row for one report reason, holding its display text, id, fixed view type 0 and a mutable
 * selection flag.
 */
package com.obvovik.lanling.feature.lorsafen.datamodel

import `in`.srain.cube.views.list.ListPositionedItemBase

class LorsaFenReportReasonItem(
    val reason: String,
    val reasonId: String,
    position: Int
) : ListPositionedItemBase(position) {

    override fun getViewType(): Int {
        return 0
    }

    //当前选中
    var selected: Boolean = false
}

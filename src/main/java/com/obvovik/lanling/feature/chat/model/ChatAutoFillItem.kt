/*
 * List row of view type 0 holding one auto-fill text at a position.
 */
package com.obvovik.lanling.feature.chat.model

import `in`.srain.cube.views.list.ListPositionedItemBase

class ChatAutoFillItem(
    position: Int,
    val text: String
) :
    ListPositionedItemBase(position) {
    override fun getViewType(): Int {
        return 0
    }
}

/*
 * Wraps one room game mode as a list item with a mutable enabled flag; each enum type matches a
 * RoomInfo MODEL_ constant.
 */
package com.obvovik.lanling.feature.room.model

import app.list.ViewTypeItem

class RoomModel(val model: RoomModelEnum) : ViewTypeItem {

    override fun getViewType(): Int = 0

    enum class RoomModelEnum(val type: String, val decs: String) {
        COMMON_GAME("COMMON_GAME", "普通模式"),
        AUCTION_GAME("AUCTION_GAME", "拍卖模式"),
        WEDDING_GAME("WEDDING_GAME", "官宣模式")
    }

    var enabled = false
}

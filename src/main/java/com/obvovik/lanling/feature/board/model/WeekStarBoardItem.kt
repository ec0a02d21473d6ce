/*
 * Models one weekly-star leaderboard row. Unlike the other board items, it takes the rank from the
 * entry's own "rank" field rather than from the list position. Its avatar request sets no border
 * styling.
 */
package com.obvovik.lanling.feature.board.model

import app.image.AvatarRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class WeekStarBoardItem(position: Int,
                        val jsonData: JsonData,
                        val type: String = "default",
                        val boardType: String = ""
                        ) : ListPositionedItemBase(position) {
    override fun getViewType() = 0

    /**
     * Taken as text exactly as given, so it need not equal position + 1.
     */
    val rank = jsonData.optString("rank")

    val user = User.fromJson(jsonData)

    val lantaRenOpen = jsonData.optBoolean("lantaRen") // 语音房间

    val liveRoomOpen = jsonData.optBoolean("liveRoom") // 直播房间

    val indexNum = jsonData.optString("count")

    val loadParam = AvatarRequest.Builder().apply {
        setUserAvatarFit(User.fromJson(jsonData), 0)
    }.build()

}

/*
 * Builds one leaderboard row from a user JSON object, holding a rank, the user, two open flags, a
 * display index, and an avatar request sized and bordered by position.
 */
package com.obvovik.lanling.feature.room.model

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import app.util.CommonUtils
import app.image.AvatarRequest
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class RoomTopRankItem(
    position: Int,
    val jsonData: JsonData,
    val type: String = "default"
) : ListPositionedItemBase(position) {
    /**
     * Position is zero-based but shown one-based, so position 0 reads "1".
     */
    val rank = (position + 1).toString()
    val user = User.fromJson(jsonData)
    val lantaRenOpen = jsonData.optBoolean("lantaRen")
    val liveRoomOpen = jsonData.optBoolean("liveRoom")
    val indexName = jsonData.optString("countName")
    val indexNum = jsonData.optString("count")

    /**
     * Count text followed by its name with no separator, so "120" and "pts" give "120pts".
     */
    val index = indexNum + indexName

    val loadParam = AvatarRequest.Builder()
        .apply {
            // The first row gets size argument 94 and the rest 62; this parses the user again
            // instead of reusing user.
            setUserAvatar(User.fromJson(jsonData), if (position == 0) 94 else 62)
            borderColor = when (position) {
                0 -> CommonUtils.getColorRes(R.color.board_gold_crown_border)
                1 -> CommonUtils.getColorRes(R.color.board_silver_crown_border)
                2 -> CommonUtils.getColorRes(R.color.board_bronze_crown_border)
                else -> CommonUtils.getColorRes(R.color.board_silver_crown_border)
            }
            // The top three rows get a 3dp border and the others 2dp, converted to whole pixels.
            borderWidth =
                if (position < 3) CommonUtils.dpToPx(3).toInt() else CommonUtils.dpToPx(2).toInt()
        }
        .build()

    override fun getViewType(): Int = 0
}

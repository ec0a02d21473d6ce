/*
 * Wraps one leaderboard entry's JSON as a list row. Every field is read once, at construction,
 * from jsonData. The zero-based position sets the shown rank, the avatar size and the border
 * styling. Every row reports view type 0.
 */
package com.obvovik.lanling.feature.board.model

import app.util.CommonUtils
import app.image.AvatarRequest
import app.image.ImageRequestConfig
import app.request.EventRequestFactory
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class BoardItem(position: Int,
                val jsonData: JsonData,
                val type: String = "default",
                val boardType: String = ""
                ) : ListPositionedItemBase(position) {
    override fun getViewType() = 0

    /**
     * Rank is one-based, so position 0 shows "1".
     */
    val rank = (position + 1).toString()

    val user = User.fromJson(jsonData)

    val lantaRenOpen = jsonData.optBoolean("lantaRen") // 语音房间

    val liveRoomOpen = jsonData.optBoolean("liveRoom") // 直播房间

    val indexName = jsonData.optString("countName")

    val indexNum = jsonData.optString("count")

    val iconUrl = jsonData.optString("iconUrl")

    /**
     * Plain concatenation with no separator, e.g. count "120" and countName "pts" give "120pts".
     */
    val index = indexNum + indexName

    /**
     * The top three positions get gold, silver and bronze borders, and every later position reuses
     * the silver colour.
     */
    private fun borderColor(position: Int) = when(position) {
        0 -> CommonUtils.getColorRes(R.color.board_gold_crown_border)
        1 -> CommonUtils.getColorRes(R.color.board_silver_crown_border)
        2 -> CommonUtils.getColorRes(R.color.board_bronze_crown_border)
        else -> CommonUtils.getColorRes(R.color.board_silver_crown_border)
    }

    /**
     * Built eagerly for each row. First place gets avatar size 94 and the others 62. The top three
     * get a 3dp border and the rest 2dp. The user is parsed again here rather than reusing user.
     */
    val loadParam = AvatarRequest.Builder().apply {
        setUserAvatar(User.fromJson(jsonData), if (position == 0)94 else 62)
        borderColor = this@BoardItem.borderColor(position)
        borderWidth = (if (position < 3) CommonUtils.dpToPx(3) else CommonUtils.dpToPx(2)).toInt()
    }.build()

    /**
     * The getter builds a new request on every access. It loads iconUrl with size arguments 40 and
     * 16 and uses a local placeholder.
     */
    val imageLoadParamWithName: ImageRequestConfig get() {
        return ImageRequestConfig.Builder().apply {
            useLocalPlaceholder = true
        }.let { EventRequestFactory.createImageRequest(it, iconUrl, 40, 16) }
    }
}

/*
 * Models one couple row on a pair leaderboard. The entry JSON holds a maleUser and a femaleUser
 * object, and each is parsed into its own User, room flags and avatar request. The zero-based
 * position sets the rank, avatar size and border styling with the same rules as single-user rows.
 */
package com.obvovik.lanling.feature.board.model

import app.util.CommonUtils
import app.image.AvatarRequest
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class VellaTroItem(position: Int,
                    val jsonData: JsonData,
                    val type: String = "default") : ListPositionedItemBase(position) {
    override fun getViewType() = 0

    val rank = (position + 1).toString()

    /**
     * Description text shown in place of a numeric score.
     */
    val index = jsonData.optString("loveDesc")

    val femaleJson = jsonData.optJson("femaleUser")

    val femaleUser = User.fromJson(femaleJson)

    val femaleLantaRenOpen = femaleJson.optBoolean("lantaRen") // 语音房间

    val femaleLiveRoomOpen = femaleJson.optBoolean("liveRoom") // 直播房间

    val maleJson = jsonData.optJson("maleUser")

    val maleUser = User.fromJson(maleJson)

    val maleLantaRenOpen = maleJson.optBoolean("lantaRen") // 语音房间

    val maleLiveRoomOpen = maleJson.optBoolean("liveRoom") // 直播房间

    private fun borderColor(position: Int) = when(position) {
        0 -> CommonUtils.getColorRes(R.color.board_gold_crown_border)
        1 -> CommonUtils.getColorRes(R.color.board_silver_crown_border)
        2 -> CommonUtils.getColorRes(R.color.board_bronze_crown_border)
        else -> CommonUtils.getColorRes(R.color.board_silver_crown_border)
    }

    /**
     * Builds two lines, the male name above the female name. A name longer than six characters is
     * cut to its first four, so "Alexander" becomes "Alex", while "Oliver" (six) stays whole.
     */
    val loverDisplayName = StringBuilder()
            .append(maleUser.name.substring(0, if (maleUser.name.length > 6) 4 else maleUser.name.length))
            .append("\n")
            .append(femaleUser.name.substring(0, if (femaleUser.name.length > 6) 4 else femaleUser.name.length))
            .toString()

    /**
     * The top three ranks get a 3dp border in gold, silver or bronze, and later ranks get a 2dp
     * silver one. First place uses avatar size 94 and the rest 62.
     */
    val femaleLoadParam = AvatarRequest.Builder().apply {
        borderColor = this@VellaTroItem.borderColor(position)
        borderWidth = (if (position < 3) CommonUtils.dpToPx(3) else CommonUtils.dpToPx(2)).toInt()
        setUserAvatar(femaleUser, if (position == 0) 94 else 62)
    }.build()

    /**
     * Mirrors femaleLoadParam for maleUser, with the same border and size rules.
     */
    val maleLoadParam = AvatarRequest.Builder().apply {
        borderColor = this@VellaTroItem.borderColor(position)
        borderWidth = (if (position < 3) CommonUtils.dpToPx(3) else CommonUtils.dpToPx(2)).toInt()
        setUserAvatar(maleUser, if (position == 0) 94 else 62)
        borderColor = this@VellaTroItem.borderColor(position)
    }.build()

}

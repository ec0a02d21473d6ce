/*
 * Wraps a JSON reply for the gift panel. All of its fields are read once, when the event is built:
 * the gift wall list, the user JSON and the User parsed from it, and the giftWallLightUp string.
 */
package com.obvovik.lanling.event.gift

import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import app.image.ImageRequestConfig
import app.room.model.GiftItem
import app.util.CommonUtils
import `in`.srain.cube.request.JsonData

class GiftPanelListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val giftWallList: List<GiftItem> = CommonUtils.mapList(jsonData.optJson("giftWall")) { GiftItem(it) }
    val userJsonData = jsonData.optJson("user")
    /**
     * Parsed from the same JSON object that userJsonData keeps, so the two always describe one
     * user.
     */
    val user: User = User.fromJson(userJsonData)
    val giftWallLightUp = jsonData.optString("giftWallLightUp")

    /**
     * Builds a 96 by 96 avatar request with corner radius 16 and a 2 dp border in the avatar
     * border color, pointing at the parsed user's avatar URL.
     */
    fun getAvatarLoadParam(): ImageRequestConfig {
        val builder = ImageRequestConfig.Builder()
        builder.setWidth(96)
        builder.setHeight(96)
        builder.radius = 16f
        builder.borderWidth = CommonUtils.dpToPx(2).toInt()
        builder.borderColor = CommonUtils.getColorRes(R.color.user_info_avatar_border)

        builder.setUrl(user.avatar)
        return builder.build()
    }

}

/*
 * Parses one board entry from json and builds the avatar request once at size 40; prestigeDesc is
 * rebuilt on every read.
 */
package app.family.model

import app.image.AvatarRequest
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * One member row of a family prestige board. rank is 1-based.
 */
class PrestigeItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {
    /**
     * Position 0 gives rank "1".
     */
    val rank = (position + 1).toString()
    val user: User = User.fromJson(jsonData.optJson("user"))
    val prestigeLabel: String = jsonData.optString("prestigeLabel")
    val prestigeValue: String = jsonData.optString("prestige")
    /**
     * Label "Prestige" and value "120" give "Prestige:120".
     */
    val prestigeDesc: String get() = "$prestigeLabel:$prestigeValue"
    val avatar: AvatarRequest = AvatarRequest.Builder().setUserAvatar(user, 40).build()
    val avatarUrl: AvatarRequest get() = avatar

    override fun getViewType(): Int = 0
}

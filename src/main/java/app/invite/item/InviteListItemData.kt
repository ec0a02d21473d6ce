/*
 * Parses one invited user from JSON, prebuilds that user's avatar request, and reports view type 0
 * to the list.
 */
package app.invite.item

import app.image.AvatarRequest
import app.util.CommonUtils
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class InviteListItemData(jsonData: JsonData) : ViewTypeItem {
    val user: User = User.fromJson(jsonData.optJson("user"))
    val inviteTime = jsonData.optString("inviteTime")

    /**
     * Must stay after user, because property initializers run in declaration order.
     */
    val avatarRequest = AvatarRequest.Builder().apply {
        setUserAvatarFit(this@InviteListItemData.user, 32)
        padding = CommonUtils.dpToPx(16)
    }.build()

    override fun getViewType() = 0
}

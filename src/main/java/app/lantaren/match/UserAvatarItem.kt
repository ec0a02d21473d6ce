/*
 * Parses a User straight from the given JSON and builds its avatar request once, at construction:
 * the avatar is fitted at size 56 with 8dp of padding, and the view type is 0.
 */
package app.lantaren.match

import com.obvovik.base.model.User

import app.image.AvatarRequest
import app.list.ViewTypeItem
import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

open class UserAvatarItem(json: JsonData): ViewTypeItem {
    val user: User = User.fromJson(json)
    val avatar: AvatarRequest

    init {
        val builder = AvatarRequest.Builder()
        builder.setUserAvatarFit(user, 56)
        builder.padding = CommonUtils.dpToPx(8)
        avatar = builder.build()
    }

    override fun getViewType(): Int {
        return 0
    }
}

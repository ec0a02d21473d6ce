/*
 * Reads the user from a nested "user" object, which also supplies age, while verify comes from the
 * outer JSON. The avatar request is built once in init at size 56 with 8dp padding. selected
 * starts false and is the only mutable field.
 */
package app.lantaren.match

import com.obvovik.base.model.User

import app.image.AvatarRequest
import app.list.ViewTypeItem
import app.util.CommonUtils

import `in`.srain.cube.request.JsonData

open class UserDetailItem(json: JsonData): ViewTypeItem {
    val userJson: JsonData = json.optJson("user")
    val user: User = User.fromJson(userJson)
    val age: String = userJson.optString("age")
    val avatar: AvatarRequest
    var selected: Boolean = false
    val verify: String = json.optString("verify")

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

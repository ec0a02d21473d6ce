/*
 * Wraps one active user read from the root JSON object itself, not a nested user, with a 40-size
 * avatar request and activity label.
 */
package app.moment.feed.item.card

import com.obvovik.base.model.User
import app.image.AvatarRequest
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class ActiveUserItem(jsonData: JsonData) : ViewTypeItem {
    val user = User.fromJson(jsonData)
    val avatarConfig = AvatarRequest.Builder().setUserAvatarFit(user, 40).build()
    val activeTime = jsonData.optString("activeTime")
    override fun getViewType(): Int {
        return 0
    }
}

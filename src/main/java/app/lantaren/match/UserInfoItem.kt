/*
 * Wraps a User parsed straight from the given JSON as a list item of view type 0.
 */
package app.lantaren.match

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

class UserInfoItem(json: JsonData): ViewTypeItem {
    val user: User = User.fromJson(json)

    override fun getViewType(): Int {
        return 0
    }
}

/*
 * Wraps the User parsed from the JSON's nested "user" object as a list item of view type 0.
 */
package app.lantaren.match

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

class UserItem(json: JsonData): ViewTypeItem {
    val user: User = User.fromJson(json.optJson("user"))

    override fun getViewType(): Int {
        return 0
    }
}

/*
 * Wraps a User as a list item, built either from a JSON object with a "user" entry or from an
 * existing User; every instance reports view type 0.
 */
package com.obvovik.lanling.feature.friend.model

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class FriendItem : ListPositionedItemBase {
    var user: User
    var age: Int? = 0
    var desc: String = ""

    constructor(id: Int, jsonData: JsonData) : super(id) {
        val userJsonData = jsonData.optJson("user")
        user = User.fromJson(userJsonData)
        age = userJsonData.optInt("age")
        desc = userJsonData.optString("desc")
    }

    constructor(id: Int, u: User) : super(id) {
        this.user = u
        try {
            // A null age yields null here, while a NumberFormatException leaves age at the
            // initializer's 0.
            this.age = u.age?.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        this.desc = ""
    }

    override fun getViewType(): Int {
        return 0
    }
}

/*
 * Pairs the JSON "index" number with a User parsed from that same JSON, as a list item of view
 * type 0.
 */
package app.lantaren.match

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

import app.list.ViewTypeItem

class IndexedUserItem(json: JsonData): ViewTypeItem {
    val index: Int = json.optInt("index")
    val user: User = User.fromJson(json)

    override fun getViewType(): Int {
        return 0
    }
}

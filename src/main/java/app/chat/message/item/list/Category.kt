/*
 * Reads a category id and title from JSON into a list item of view type 0, keeping the raw json
 * reachable.
 */
package app.chat.message.item.list

import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

class Category(val json: JsonData) : ViewTypeItem {

    val categoryId: Int
    val title: String

    init {
        categoryId = json.optInt("categoryId")
        title = json.optString("title")
        json.optInt("type")
    }

    override fun getViewType(): Int {
        return 0
    }
}

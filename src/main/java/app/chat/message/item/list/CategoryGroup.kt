/*
 * Reads a titled group from JSON and builds a Category for each entry of categoryList; the group
 * is a list item of view type 0.
 */
package app.chat.message.item.list

import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

class CategoryGroup(val json: JsonData) : ViewTypeItem {

    val title: String
    val categories: ArrayList<Category>

    init {
        json.optInt("categoryId")
        title = json.optString("title")
        json.optInt("type")
        categories = json.optJson("categoryList").asList { Category(it) }
    }

    override fun getViewType(): Int {
        return 0
    }
}

/*
 * Holds one tag string as a list row of view type 0.
 */
package app.room.model

import app.list.ViewTypeItem

class TagItem(tag: String) : ViewTypeItem {
    val tag = tag
    override fun getViewType(): Int {
        return 0
    }
}

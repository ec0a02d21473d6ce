/*
 * Holds one name string as a list row of view type 0.
 */
package app.room.model

import app.list.ViewTypeItem

class NameItem(name: String) : ViewTypeItem {
    val name = name
    override fun getViewType(): Int {
        return 0
    }
}

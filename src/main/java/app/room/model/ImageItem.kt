/*
 * Holds one image string as a list row of view type 0.
 */
package app.room.model

import app.list.ViewTypeItem

class ImageItem(image: String) : ViewTypeItem {
    val image = image
    override fun getViewType(): Int {
        return 0
    }
}

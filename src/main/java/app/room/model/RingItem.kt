/*
 * Reads one ring entry from JSON into a list row, keeping its ids and names as strings and
 * building an image request for its icon through EventRequestFactory.
 */
package app.room.model

import app.image.ImageRequestConfig
import app.request.EventRequestFactory
import app.list.ViewTypeItem
import `in`.srain.cube.request.JsonData

class RingItem(json: JsonData) : ViewTypeItem {
    val uniqueKey = json.optString("uniqueKey")
    val icon = json.optString("icon")
    val iconImage = EventRequestFactory.createImageRequest(ImageRequestConfig.Builder(), icon, 32, 25)
    val ringId = json.optString("ringId")
    val ringName = json.optString("ringName")
    val ringNumber = json.optString("ringNumber")
    /**
     * Selection is local UI state and starts false; isSelected reads and writes this same field
     * under the JVM names isSelectedValue and updateSelected.
     */
    var selected = false
    var isSelected: Boolean
        @JvmName("isSelectedValue") get() = selected
        @JvmName("updateSelected") set(value) { selected = value }

    override fun getViewType(): Int {
        return 0
    }
}

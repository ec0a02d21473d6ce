/*
 * Parses a lucky gift entry from JSON: its icon, name, coin value and explode rate, each stored as
 * a string.
 */
package gift.json.model

import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class LuckyGiftItem(jsonData: JsonData) : ViewTypeItem {
    init {
        jsonData.optInt("id")
    }

    val iconUrl: String = jsonData.optString("icon")
    val itemName: String = jsonData.optString("name")
    val coin: String = jsonData.optString("coin")
    val explodeRate: String = jsonData.optString("explodeRate")

    /**
     * Every lucky gift item reports view type 0.
     */
    override fun getViewType(): Int {
        return 0
    }
}

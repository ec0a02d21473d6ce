/*
 * Turns one JSON gift entry into a list row holding the NormalGift built from that JSON and its
 * number, wallSend and obtainWay fields.
 */
package app.room.model

import app.list.ViewTypeItem
import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class GiftItem(json: JsonData) : ViewTypeItem {
    val gift = NormalGift(0, json)
    val number = json.optInt("number")
    val wallSend = json.optString("wallSend")
    val obtainWay = json.optString("obtainWay")
    override fun getViewType(): Int {
        return 0
    }
}

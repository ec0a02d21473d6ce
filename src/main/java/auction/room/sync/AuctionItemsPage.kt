/*
 * Reads the auction item description, times, count and gift, and reports the page complete only
 * when all four are present.
 */
package auction.room.sync

import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class AuctionItemsPage(jsonData: JsonData) : AuctionSyncPage(jsonData) {

    val content: String = json.optString("content")
    val times: String = json.optString("times")
    val count: String = json.optString("count")

    @get:JvmName("isCompleteItem")
    val isComplete: Boolean
        get() {
            // Whitespace-only strings count as missing, as isBlank treats them.
            return !content.isBlank() && !times.isBlank() && !count.isBlank() && !gift.giftKey.isBlank()
        }

    val gift: NormalGift = NormalGift(0, json.optJson("gift"))


    override fun getType(): String {
        return "auctionItems"
    }


}

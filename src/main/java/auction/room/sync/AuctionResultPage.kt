/*
 * Holds the outcome of an auction round read from sync JSON: winner and auctioned user ids, a
 * title, result and current counts, and whether to animate.
 */
package auction.room.sync

import `in`.srain.cube.request.JsonData

class AuctionResultPage(jsonData: JsonData) : AuctionSyncPage(jsonData) {

    val winnerUserId: String = json.optString("winnerUserId")
    val auctionedUserId: String = json.optString("auctionedUserId")
    val successTitle: String = json.optString("successTitle")
    val resultCount: Int = json.optInt("resultCount")
    val currentCount: Int = json.optInt("currentCount")

    // 是否显示动画
    @get:JvmName("isShowAnim")
    val showAnim : Boolean = json.optBoolean("showAnim")

    override fun getType(): String {
        return "auctionResult"
    }

}

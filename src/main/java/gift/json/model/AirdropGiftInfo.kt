/*
 * Parses one airdrop gift package from JSON for the airdrop list. It reads the package's fields,
 * and its associated gifts go one by one through parseAssociateGift. The highlighted flag is not
 * read from JSON; AirdropItemViewHolder reads it to choose the row's frame.
 */
package gift.json.model

import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class AirdropGiftInfo(jsonData: JsonData) : ViewTypeItem {
    val airdropId: String = jsonData.optString("id")
    /**
     * Alias for airdropId, read from the same "id" key.
     */
    val id: String
        get() = airdropId
    val airdropProductName: String = jsonData.optString("airdropProductName")
    val uniqueKey: String = jsonData.optString("uniqueKey")
    val airdropProductPrice: String = jsonData.optString("airdropProductPrice")
    val dynamicPicture: String = jsonData.optString("dynamicPicture")
    val giftTotalNum: String = jsonData.optString("giftTotalNum")
    /**
     * Each element of the "associateGifts" array becomes one AssociateGift, in array order.
     */
    val associateGifts: ArrayList<AssociateGift> = jsonData.optJson("associateGifts").asList(::parseAssociateGift)
    /**
     * Starts false on every parse.
     */
    var highlighted: Boolean = false

    override fun getViewType(): Int {
        // Every airdrop item reports view type 0.
        return 0
    }

    companion object {
        fun parseAssociateGift(jsonData: JsonData): AssociateGift {
            return AssociateGift(jsonData)
        }
    }
}

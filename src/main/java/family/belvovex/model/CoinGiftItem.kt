/*
 * Parses one coin gift from JSON into string fields and a list of nested gifts. The list view type
 * depends on whether that nested list is empty.
 */
package family.belvovex.model

import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class CoinGiftItem(jsonData: JsonData) : ViewTypeItem {

    val id = jsonData.optString("id")
    val name = jsonData.optString("name")
    val icon = jsonData.optString("icon")
    val needCoin = jsonData.optString("needCoin")
    val textColor = jsonData.optString("textColor")
    val dynamic = jsonData.optString("dynamic")
    val background = jsonData.optString("background")
    val cornerMark = jsonData.optString("cornerMark")
    /**
     * Nested entries are parsed with this same constructor, so they can hold their own nested
     * lists.
     */
    val coinGiftProducts = jsonData.optJson("coinGiftProductList").asList<CoinGiftItem> {
        CoinGiftItem(it)
    }

    /**
     * Returns 1 when the gift has nested products and 0 otherwise.
     */
    override fun getViewType(): Int {
        if (coinGiftProducts.isEmpty()) {
            return 0
        }
        return 1
    }

}

/*
 * Builds one coin package entry for the charge list from JSON. Plain fields are read once at
 * construction, the coin and price strings are turned into styled text, and the corner tag image
 * request is prepared up front, so the view holder only copies ready values.
 */
package app.coin.charge.model

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import app.image.ImageRequestConfig
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem
import java.util.regex.Pattern

/**
 * 金币列表项的数据模型
 */
class CoinChargeDialogItem(jsonData: JsonData) : ViewTypeItem {

    val productId: String = jsonData.optString("productId") // 商品编号

    val subject: String = jsonData.optString("subject") // 商品名称

    val price: String = jsonData.optString("price") // 价格

    val payload: JsonData = jsonData.optJson("payload") //数据

    val basicCoin: String = payload.optString("basicCoin") // 金币数

    val additionalCoin: String = payload.optString("additionalCoin") // 赠送金币数

    val additionalCoinDesc: String = payload.optString("additionalCoinDesc") // 追加描述

    val priceDesc: String = payload.optString("priceDesc") // 价格描述

    val cornerTagUrl: String = payload.optString("cornerTagUrl") // 标记图片URL

    /**
     * Mutable per-item flag that the view holder copies into the row's selected state.
     */
    var selected: Boolean = false

    /** The product is bought with points instead of money. */
    val pointExchange: Boolean = jsonData.optBoolean("pointExchange")

    /**
     * Coins and bonus are joined and the bonus part is drawn at 0.75 size. For example, "100" and
     * "20" give "10020" with "20" smaller, while an empty bonus leaves a zero-length span at the
     * end.
     */
    val titleText: SpannableString = SpannableString(basicCoin + additionalCoin).apply {
        Log.w("BuglyLogUtil", "class: CoinChargeDialogItem  ,key: setSpan  ,line: 27")
        setSpan(RelativeSizeSpan(0.75f), basicCoin.length, length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)

    }

    val priceText: SpannableString = SpannableString(priceDesc).also {
        // find() takes the first match, and the pattern allows zero digits. So digits are enlarged
        // 1.6 times only when priceDesc starts with them; for example, "30 coins" enlarges "30".
        Pattern.compile("[0-9]*").matcher(it).run {
            if (find()) {
                val start = start()
                val end = end()
                Log.w("BuglyLogUtil", "class: CoinChargeDialogItem  ,key: setSpan  ,line: 38")
                it.setSpan(RelativeSizeSpan(1.6f), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    val tagImage: ImageRequestConfig = ImageRequestConfig.Builder().apply {
        useLocalPlaceholder = true
    }.buildWith(cornerTagUrl, 44, 14)

    override fun getViewType(): Int {
        return 0
    }
}

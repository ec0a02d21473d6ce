/*
 * Wraps one recharge history row from JSON, with its display strings precomputed and a mutable
 * expanded flag for the list to toggle.
 */
package app.coin.charge.model

import android.os.Build
import android.text.Html
import android.text.Spanned
import `in`.srain.cube.request.JsonData
import app.list.ViewTypeItem

class RechargeRecord(val jsonData: JsonData) : ViewTypeItem {

    /** 创建时间 */
    val createTime: String = jsonData.optString("ctime")

    /** 更新时间 */
    val updateTime: String = jsonData.optString("utime").replace(' ', '\n')

    /** 支付金额 */
    val money: String = jsonData.optString("money")

    /** 商品名称 */
    val productName: String = jsonData.optString("productName")

    /** 支付状态 */
    val status: String = jsonData.optString("status")

    /**
     * detailDesc is parsed as HTML. Android N and later use the overload with legacy flags, and
     * older versions use the deprecated one-argument form.
     */
    val detailText: Spanned = jsonData.optString("detailDesc").let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY, null, null)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(it)
        }
    }

    var expanded: Boolean = false

    override fun getViewType(): Int {
        return 0
    }
}

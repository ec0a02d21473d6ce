/*
 * Handles the primary button of the verification prompt. It maps the activity's current payType to
 * a confirm type and requests a full verification token. The reply arrives as a
 * GetFullVerifyTokenEvent tagged with the activity's requestTag.
 */
package coin.dialog

import e.i0.app.config.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.verify.GetFullVerifyTokenEvent
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog

class ProductConfirmDialogListener(val activity: CoinExchangeDetailActivity) : LanLingNormalDialog.DialogListenerAdapter() {

    override fun onPrimaryClick() {
        // For example, payType "wechat_pay" sends the type "product_confirm_wechat_pay".
        val payType = when (activity.payType) {
            "ali_pay" -> "product_confirm_ali_pay"
            "wechat_pay" -> "product_confirm_wechat_pay"
            "bank_card" -> "product_confirm_bank_card"

            else -> ""
        }
        JsonEventRequest(activity.requestTag, GetFullVerifyTokenEvent::class.java).apply {
            requestData.addQueryData("type", payType)
            requestData.setRequestUrl(ApiUrls.productConfirmUrl)
        }.enqueue()
    }
}

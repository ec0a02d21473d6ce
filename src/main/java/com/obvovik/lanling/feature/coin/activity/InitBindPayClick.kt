/*
 * Starts payment preparation when the first-charge dialog's pay button is clicked. It logs the
 * click with a default test type and reads the product id cached as the button's tag. It then
 * sends a PREPARE_PAY request for whichever payment view is selected, tagged with the fragment's
 * requestTag.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import android.widget.TextView
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.pay.PreparePayEvent
import e.i0.app.config.ApiUrls
import coin.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.request.EventRequestFactory
import app.util.CommonUtils

class InitBindPayClick constructor(private val fragment: CoinRechargeWithFirstChargeDialogFragment): (View)->Unit {

    override fun invoke(v: View) {
        // Disabling comes first, so a tap that ends without a request, such as one with no product
        // id, still leaves the button disabled.
        v.isEnabled = false
        val bundle = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_pay_click")
        CommonUtils.putStringParam(bundle, "testType", "type_default")
        CommonUtils.logBundleWrapper(bundle)
        val productId = CommonUtils.getTagCached(v) as String? ?: return

        // Alipay is checked first, so it wins when both views are selected; when neither is, no
        // request is sent. The non-null assertion throws if the fragment has no view.
        if (fragment.view?.findViewById<TextView>(R.id.ali_pay)!!.isSelected) {
            val from = fragment.arguments?.getString("from") ?: "coin_first_charge_dialog"
            val req: JsonEventRequest<*> = EventRequestFactory.create(
                "ALI_PAY",
                "payWay",
                fragment.requestTag,
                PreparePayEvent::class.java
            )
            req.requestData.requestUrl = ApiUrls.PREPARE_PAY
            req.requestData.addQueryData("productId", productId)
            req.requestData.addQueryData("payWay", "ALI_PAY")
            // from comes from the fragment arguments and defaults to coin_first_charge_dialog,
            // while where is always that value.
            req.requestData.addQueryData("from", from)
            req.requestData.addQueryData("where", "coin_first_charge_dialog")
            req.enqueue()
        } else if (fragment.view?.findViewById<TextView>(R.id.wechat_pay)!!.isSelected) {
            val from = fragment.arguments?.getString("from") ?: "coin_first_charge_dialog"
            val req: JsonEventRequest<*> = EventRequestFactory.create(
                "WECHAT_PAY",
                "payWay",
                fragment.requestTag,
                PreparePayEvent::class.java
            )
            req.requestData.requestUrl = ApiUrls.PREPARE_PAY
            req.requestData.addQueryData("productId", productId)
            req.requestData.addQueryData("payWay", "WECHAT_PAY")
            req.requestData.addQueryData("from", from)
            req.requestData.addQueryData("where", "coin_first_charge_dialog")
            req.enqueue()
        }
    }

}

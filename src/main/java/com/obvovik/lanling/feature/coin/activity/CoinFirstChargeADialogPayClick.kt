/*
 * Pay button handler for the first-charge A dialog. It logs the click with testType "type_a" and
 * reads the product id from the button's tag. The pay way comes from which pay view is selected.
 * It then enqueues a PreparePayEvent request under the fragment's requestTag. The response is
 * delivered as an event, not to this handler.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import android.widget.TextView

import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.pay.PreparePayEvent

import e.i0.app.config.ApiUrls
import app.util.CommonUtils
import coin.dialog.CoinFirstChargeDialogFragment

private class CoinFirstChargeADialogPayClick(private val fragment: CoinFirstChargeDialogFragment) : (View) -> Unit {

    override fun invoke(it: View) {
        // Disabled before any other step to block repeat taps; nothing in this handler turns it
        // back on, including the early return and the no-selection case.
        it.isEnabled = false
        // Analytics bundle for the tap, logged whether or not a request follows.
        val bundle = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_pay_click")
        CommonUtils.putStringParam(bundle, "testType", "type_a")
        CommonUtils.logBundleWrapper(bundle)
        // A missing or non-String tag returns null from the safe cast, which ends the click with
        // no request.
        val productId = CommonUtils.getTagCached(it) as String? ?: return
        // Alipay is checked first, so WeChat is used only when ali_pay is not selected; when
        // neither view is selected, no request is sent.
        if (fragment.getView()?.findViewById<TextView>(R.id.ali_pay)?.isSelected == true) {
            // The caller's "from" argument is forwarded; without one the dialog's own name stands
            // in.
            val from = fragment.arguments?.getString("from") ?: "coin_first_charge_a_dialog"
            val request = JsonEventRequest(fragment.requestTag, PreparePayEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.preparePayUrl)
            requestData.addQueryData("productId", productId)
            requestData.addQueryData("payWay", "ALI_PAY")
            requestData.addQueryData("from", from)
            // "where" is fixed to this dialog, while "from" may differ per caller.
            requestData.addQueryData("where", "coin_first_charge_a_dialog")
            request.enqueue()
        } else if (fragment.getView()?.findViewById<TextView>(R.id.wechat_pay)?.isSelected == true) {
            val from = fragment.arguments?.getString("from") ?: "coin_first_charge_a_dialog"
            val request = JsonEventRequest(fragment.requestTag, PreparePayEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.preparePayUrl)
            requestData.addQueryData("productId", productId)
            requestData.addQueryData("payWay", "WECHAT_PAY")
            requestData.addQueryData("from", from)
            requestData.addQueryData("where", "coin_first_charge_a_dialog")
            request.enqueue()
        }
    }
}

/** The click handler CoinFirstChargeDialogFragment sets on its view. */
fun chargeClickListener(fragment: CoinFirstChargeDialogFragment): (View) -> Unit = CoinFirstChargeADialogPayClick(fragment)

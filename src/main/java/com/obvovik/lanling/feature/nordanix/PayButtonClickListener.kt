/*
 * Logs the pay click with a fixed test type. Then it asks the server to prepare a payment for the
 * product id stored on the tapped view. The pay way comes from whichever of the Alipay or WeChat
 * options is selected in the dialog's view. The request carries the dialog's request tag and the
 * PreparePayEvent type, and this listener does not handle its result.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import android.widget.TextView
import app.util.CommonUtils
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import e.i0.app.config.ApiUrls
import com.obvovik.lanling.event.pay.PreparePayEvent

class PayButtonClickListener(private val dialog: NewUserNordaNixDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val logEvent = CommonUtils.createBundleWrapper("coin_first_recharge_dialog_pay_click")
        CommonUtils.putStringParam(logEvent, "testType", "type_default")
        CommonUtils.logBundleWrapper(logEvent)
        // the product id is kept as the clicked view's tag
        val orderId = CommonUtils.getTagCached(view) as String? ?: return
        // Alipay is checked first, so it wins if both options are selected. If neither is
        // selected, no request is sent.
        if ((dialog.view?.findViewById<View>(R.id.ali_pay) as TextView).isSelected) {
            // The source falls back to the default label, while "where" always names this dialog.
            val from = dialog.from ?: "coin_first_charge_dialog"
            val req = JsonEventRequest(dialog.requestTag, PreparePayEvent::class.java)
            val reqData = req.requestData
            reqData.requestUrl = ApiUrls.PREPARE_PAY
            reqData.addQueryData("productId", orderId)
            reqData.addQueryData("payWay", "ALI_PAY")
            reqData.addQueryData("from", from)
            reqData.addQueryData("where", "coin_first_charge_dialog")
            req.enqueue()
        } else if ((dialog.view?.findViewById<View>(R.id.wechat_pay) as TextView).isSelected) {
            val from = dialog.from ?: "coin_first_charge_dialog"
            val req = JsonEventRequest(dialog.requestTag, PreparePayEvent::class.java)
            val reqData = req.requestData
            reqData.requestUrl = ApiUrls.PREPARE_PAY
            reqData.addQueryData("productId", orderId)
            reqData.addQueryData("payWay", "WECHAT_PAY")
            reqData.addQueryData("from", from)
            reqData.addQueryData("where", "coin_first_charge_dialog")
            req.enqueue()
        }
    }
}

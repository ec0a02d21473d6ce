/*
 * Handles payment events for the open VIP dialog on the main thread. A PreparePayEvent starts the
 * chosen payment through the dialog's PayHelper. The later PayEvent is judged against the product
 * last stored in PrivilegeOpenVipDialog.selectedProduct. On success it shows the product's toast
 * text, requests fresh user mine data and dismisses the open dialog. On failure it shows a retry
 * toast and records a membership analytics event.
 */
package app.privilege.openvip

import android.os.Bundle
import android.text.TextUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.event.user.UserMineEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.pay.event.PayEvent
import e.i0.app.config.ApiUrls
import e.i0.app.init.ToastHelper
import app.request.EventRequestFactory
import display.AnalyticsManager
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.greenrobot.eventbus.Subscribe

class PayEventHandler (
    val dialog :PrivilegeOpenVipDialog
) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // Nothing happens unless showProduct has stored a product.
        PrivilegeOpenVipDialog.selectedProduct?.let { selectedProduct ->
            if (event.isSuccess) {
                selectedProduct.productData?.let {
                    if (!TextUtils.isEmpty(it)) {
                        val productJson = JSONObject(it)
                        // getString throws JSONException when the product JSON has no toast key.
                        val successToastText = productJson.getString("toast")
                        // 支付成功时的文案说明
                        if (!TextUtils.isEmpty(successToastText)) {
                            ToastHelper.getInstance().showToast(successToastText, true)
                        }
                    }

                }
                // The refresh request uses the dialog's requestTag in both tag positions.
                EventRequestFactory.createRequest(dialog.requestTag, "requestTag"
                    , dialog.requestTag, UserMineEvent::class.java)
                    .apply {
                        requestData.requestUrl = ApiUrls.userMineUrl
                    }.enqueue()
                // The dialog is reached through the static reference, which onDestroyView clears,
                // so this does nothing once the dialog is gone.
                PrivilegeOpenVipDialog.currentInstance?.dismiss()
            } else {
                ToastHelper.getInstance().showToast("支付失败，请重试", true)
                val payAmount = selectedProduct.price?.toInt()
                val memberStatus = selectedProduct.monthNum?.toInt()

                // The analytics event is sent only when both the price and the month count are
                // non-null.
                payAmount?.let { amount ->
                    memberStatus?.let { monthNum ->
                        val userExtra = UserExtra.getInstance()
                        // A user with any non-empty vipType counts as renewing. A null or empty
                        // vipType gives renew=false.
                        val isRenew = !TextUtils.isEmpty(userExtra.vipType)
                        val payWay = event.payWay
                        val from = this.dialog.from
                        val vipPayBundle = Bundle()
                        vipPayBundle.putBoolean("pay_result", false)
                        vipPayBundle.putInt("pay_amount", amount)
                        vipPayBundle.putInt("membership_month", monthNum)
                        vipPayBundle.putString("pay_way", payWay)
                        vipPayBundle.putBoolean("renew", isRenew)
                        vipPayBundle.putString("membership_type", "membership_common")
                        vipPayBundle.putString("from", from)

                        AnalyticsManager.getInstance().tracker?.trackEvent("membership", vipPayBundle)
                        AnalyticsManager.getInstance().flush()
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        val payWay = event.payWay
        // A pay way other than these two strings starts no payment.
        if ("ALI_PAY" == payWay) {
            this.dialog.payHelper.payWithAlipay(event.params)
        } else if ("WECHAT_PAY" == payWay) {
            this.dialog.payHelper.payWithWechat(event.params)
        }
    }
}

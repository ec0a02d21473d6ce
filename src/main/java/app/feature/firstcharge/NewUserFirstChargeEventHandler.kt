/*
 * Drives NewUserFirstChargeCoinDialog from bus events. It picks which of three first-charge panels
 * to show from the user's experiment group, and routes prepared payment parameters to the Alipay
 * or WeChat call. It also re-enables the pay buttons when a payment result or a request error
 * comes back. Prepare and error events count only when tagged with the dialog's payTag.
 */
package app.feature.firstcharge

import android.view.View
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.coin.CoinNewFirstChargeEvent
import com.obvovik.lanling.event.coin.UserGroupEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import app.util.CommonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives events on the main thread for NewUserFirstChargeCoinDialog. The dialog's view must exist,
 * because every findViewById result is force-unwrapped.
 */
internal class NewUserFirstChargeEventHandler(val dialog: NewUserFirstChargeCoinDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinNewFirstChargeEvent) {
        // The whole event is kept on the dialog before any panel choice is made.
        dialog.firstChargeEvent = event
        // A null group compares unequal here, so it ends on the default panel.
        val groupA = "experiment_group_a".equals(event.group)
        // shown makes the three branches exclusive, so exactly one of the default, A and B panels
        // ends up visible; for example, group A with an empty special list skips A, fails the B
        // group check, and falls through to the default panel.
        var shown = false

        if (groupA) {
            val specialProductList = event.specialProductList
            if (!specialProductList.isEmpty()) {
                // Only group A stores a product id, taken from the first special product.
                dialog.productId = event.specialProductList?.get(0)?.productId.toString()
                val rootView = dialog.view
                CommonUtils.hideView(rootView?.findViewById<View>(R.id.clFirstCharge)!!)
                CommonUtils.showView(rootView?.findViewById<View>(R.id.clFirstChargeA)!!)
                CommonUtils.hideView(rootView?.findViewById<View>(R.id.clFirstChargeB)!!)

                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("chat_pack"))
                shown = true
            }
        }

        if (!shown && "experiment_group_b".equals(event.group)) {
            val specialProductList = event.specialProductList
            if (!specialProductList.isEmpty()) {
                val rootView = dialog.view
                CommonUtils.hideView(rootView?.findViewById<View>(R.id.clFirstCharge)!!)
                CommonUtils.hideView(rootView?.findViewById<View>(R.id.clFirstChargeA)!!)
                CommonUtils.showView(rootView?.findViewById<View>(R.id.clFirstChargeB)!!)
                CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("chat_pack"))
                shown = true
            }
        }

        if (!shown) {
            val rootView = dialog.view
            CommonUtils.showView(rootView?.findViewById<View>(R.id.clFirstCharge)!!)
            CommonUtils.hideView(rootView?.findViewById<View>(R.id.clFirstChargeA)!!)
            CommonUtils.hideView(rootView?.findViewById<View>(R.id.clFirstChargeB)!!)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        if (event.isNotFromThisRequestTag(dialog.payTag)) {
            return
        }
        val payWay = event.payWay
        // Any other payWay value is ignored.
        if ("ALI_PAY" == payWay) {
            dialog.requestHelper.payWithAlipay(event.params)
        } else if ("WECHAT_PAY" == payWay) {
            dialog.requestHelper.payWithWechat(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // Buttons come back on for every PayEvent, successful or not.
        dialog.setPayButtonsEnabled(true)
        if (event.isSuccess) {
            // The flag is cleared before dismiss() runs.
            dialog.showFreeGetCoin = false
            dialog.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorMessageEvent) {
        if (event.isNotFromThisRequestTag(dialog.payTag)) {
            return
        }
        // A failed request for this dialog re-enables the buttons so another payment can be tried.
        dialog.setPayButtonsEnabled(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserGroupEvent) {
        dialog.updateUserGroupViews(event.result)
    }
}

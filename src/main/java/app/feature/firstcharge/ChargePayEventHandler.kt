/*
 * Routes payment events for ChargeChoosePayDialog. A prepare-pay reply launches the SDK payment
 * that payWay picks, and a payment result shows a success notice on success, logs the outcome and
 * closes the dialog.
 */
package app.feature.firstcharge

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.pay.event.PayEvent
import app.util.CommonUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargePayEventHandler(val chargeDialog: ChargeChoosePayDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // Skips replies whose tag is not this dialog's requestTag. Any payWay other than the two
        // named values starts nothing.
        if (event.isNotFromThisRequestTag(this.chargeDialog.requestTag)) {
            return
        }
        val payWay = event.payWay
        if ("ALI_PAY" == payWay) {
            this.chargeDialog.payProcessor.payWithAlipay(event.params)
        } else if ("WECHAT_PAY" == payWay) {
            this.chargeDialog.payProcessor.payWithWechat(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            LanLingNormalDialog.showByText(this.chargeDialog.parentFragmentManager,
                    "支付成功", "礼物已放入背包，头像框已自动装扮，继续缘分升温感情吧",
                    "", "我知道了", null)
        }
        // The outcome is logged and the dialog dismissed on failure too; only the notice depends
        // on success.
        val isSuccess = event.isSuccess
        val bundle = CommonUtils.createBundleWrapper("coin_first_recharge_success")
        CommonUtils.putBooleanParam(bundle, "success", isSuccess)
        CommonUtils.logBundleWrapper(bundle)
        this.chargeDialog.dismissDialog()
    }
}

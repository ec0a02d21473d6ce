/*
 * Receives main-thread events for a CoinRechargeWithFirstChargeDialogFragment. First-charge data
 * goes to its updateFirstChargeView. Prepare-pay responses that carry its request tag start an
 * Alipay or WeChat payment through its presenter. A payment event dismisses the dialog.
 */
package coin.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinRechargeWithFirstChargeEventHandler(private val dialog: CoinRechargeWithFirstChargeDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinFirstChargeEvent) {
        dialog.updateFirstChargeView(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        if (event.payWay == "ALI_PAY") {
            dialog.presenter.payWithAlipay(event.params)
        } else if (event.payWay == "WECHAT_PAY") {
            dialog.presenter.payWithWechat(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        dialog.dismiss()
    }
}

/*
 * Links bus events to a CoinFirstChargeDialogFragment on the main thread. A first-charge reply
 * tags the charge button with its productId. A prepare-pay event carrying the dialog's requestTag
 * starts Alipay or WeChat Pay through the dialog's PayHelper, and any PayEvent dismisses the
 * dialog.
 */
package coin.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinFirstChargeEventHandler(coinFirstChargeDialogFragment:CoinFirstChargeDialogFragment): SimpleEventHandler() {
    val dialog:CoinFirstChargeDialogFragment = coinFirstChargeDialogFragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(coinFirstChargeEvent: CoinFirstChargeEvent) {
        this.dialog.updateChargeButton(coinFirstChargeEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(preparePayEvent: PreparePayEvent) {
        // Drops pay requests started by other dialogs; any pay way other than the two names is
        // ignored.
        if (preparePayEvent.isNotFromThisRequestTag(this.dialog.requestTag)) {
            return
        }
        val payWay = preparePayEvent.payWay
        if (payWay == "ALI_PAY") {
            this.dialog.payHelper.payWithAlipay(preparePayEvent.params)
        } else if (payWay == "WECHAT_PAY") {
            this.dialog.payHelper.payWithWechat(preparePayEvent.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(payEvent: PayEvent) {
        this.dialog.dismissSafely()
    }
}

/*
 * Routes bus events to a CoinFirstChargeBDialogFragment on the main thread. A first-charge event
 * updates its charge button, and a prepare-pay event carrying the dialog's requestTag starts the
 * matching payment through its payHelper. Any PayEvent dismisses it.
 */
package coin.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaseDialogEventHandler(coinFirstChargeBDialogFragment:CoinFirstChargeBDialogFragment): SimpleEventHandler() {
    val dialog:CoinFirstChargeBDialogFragment = coinFirstChargeBDialogFragment

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(coinFirstChargeEvent: CoinFirstChargeEvent) {
        this.dialog.updateChargeButton(coinFirstChargeEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(preparePayEvent: PreparePayEvent) {
        if (preparePayEvent.isNotFromThisRequestTag(this.dialog.requestTag)) { // 不是同一个RequestTag
            return
        }
        // Only "ALI_PAY" and "WECHAT_PAY" start a payment; any other pay way, including null, is
        // ignored.
        val payWay = preparePayEvent.payWay
        if (payWay == "ALI_PAY") {
            this.dialog.payHelper.payWithAlipay(preparePayEvent.params)
        } else if (payWay == "WECHAT_PAY") {
            this.dialog.payHelper.payWithWechat(preparePayEvent.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(payEvent: PayEvent) {
        // No tag or result check here, so any PayEvent closes the dialog.
        this.dialog.dismissSafely()
    }
}

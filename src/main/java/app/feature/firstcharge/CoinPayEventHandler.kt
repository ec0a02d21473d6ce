/*
 * Does the same prepare-pay routing as ChargePayEventHandler, but for NewUserFirstChargeDialog. It
 * matches replies on that dialog's payLock and drives its payManager.
 */
package app.feature.firstcharge

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinPayEventHandler(val dialog: NewUserFirstChargeDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // payLock serves as the request tag; replies to other requests are dropped.
        if (event.isNotFromThisRequestTag(this.dialog.payLock)) {
            return
        }
        val payWay = event.payWay
        // A payWay other than these two values starts no payment.
        if ("ALI_PAY" == payWay) {
            this.dialog.payManager.payWithAlipay(event.params)
        } else if ("WECHAT_PAY" == payWay) {
            this.dialog.payManager.payWithWechat(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // Only success clears isPaying and closes the dialog. A failed payment leaves it
        // open.
        if (event.isSuccess) {
            this.dialog.isPaying = false
            this.dialog.dismissDialog()
        }
    }
}

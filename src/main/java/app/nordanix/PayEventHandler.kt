/*
 * Forwards event-bus events on the main thread to a NewUserNordaNixDialog. First-charge events
 * pass straight through, and payment-preparation events are filtered by the dialog's request tag
 * and sent to Alipay or WeChat. Payment results refresh the page.
 */
package app.nordanix

import com.obvovik.lanling.feature.nordanix.NewUserNordaNixDialog
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinNewFirstChargeEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class PayEventHandler(private val fragment: NewUserNordaNixDialog) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinNewFirstChargeEvent) {
        fragment.onFirstChargeEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // Payment preparation may be broadcast for other screens, so only replies tagged with this
        // dialog's requestTag start a payment.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val payWay = event.payWay
        // Any payWay other than these two strings is ignored, and no payment starts.
        if (payWay == "ALI_PAY") {
            fragment.requestState.payWithAlipay(event.params)
        } else if (payWay == "WECHAT_PAY") {
            fragment.requestState.payWithWechat(event.params)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        if (event.isSuccess) {
            LanLingNormalDialog.showByText(
                fragment.parentFragmentManager,
                "支付成功",
                "礼物已放入背包，头像框已自动装扮，继续缘分升温感情吧",
                "", "我知道了", null
            )

            // Clearing shouldShowFreeCoin before refreshPage lets the refresh already see the flag
            // off.
            fragment.shouldShowFreeCoin = false
        }
        // Runs on failure as well as success, so the page reloads either way.
        fragment.refreshPage()
    }
}

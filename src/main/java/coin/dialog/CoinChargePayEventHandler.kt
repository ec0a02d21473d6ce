/*
 * Routes a PreparePayEvent for the charge activity's own request to a payment path: ALI_PAY goes
 * to payWithAlipay, WECHAT_PAY to payWithWechat, and any other payWay is ignored.
 */
package coin.dialog

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.feature.coin.activity.CoinChargeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CoinChargePayEventHandler internal constructor(activity: CoinChargeActivity) : SimpleEventHandler() {
  private val activity: CoinChargeActivity = activity

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: PreparePayEvent) {
    // Events tagged for other requests are skipped, so no other screen's preparation starts a
    // payment here.
    if (event.isNotFromThisRequestTag(activity.requestTag)) return

    if ("ALI_PAY" == event.payWay) {
      activity.eventHelper.payWithAlipay(event.params!!)
    } else if ("WECHAT_PAY" == event.payWay) {
      activity.eventHelper.payWithWechat(event.params)
    }
  }
}

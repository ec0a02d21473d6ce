/*
 * Relays two main-thread events to the VIP purchase screen. A prepared payment starts Alipay or
 * WeChat payment through the activity's request helper. A product selection records the chosen
 * item, marks list entries whose id matches it as selected and all others as not, and redraws the
 * list.
 */
package e.i0.d.j.k1.vip.event

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.lanling.event.vip.BuyVipSelectEvent
import com.obvovik.lanling.feature.vip.activity.VipBuyActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipBuyEventHandler(private val activity: VipBuyActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        // Payment events tied to another request tag are dropped.
        if (event.isNotFromThisRequestTag(activity.lock)) {
            return
        }

        val payWay = event.payWay
        // Any other payWay value starts no payment.
        if (payWay == "ALI_PAY") {
            activity.requestHelper.payWithAlipay(event.params)
        } else if (payWay == "WECHAT_PAY") {
            activity.requestHelper.payWithWechat(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyVipSelectEvent) {
        activity.selectedProduct = event.item
        activity.productAdapter.list.forEach {
            it.isSelect = it.id == event.item.id
        }
        activity.productAdapter.adapter.notifyDataSetChanged()
    }
}

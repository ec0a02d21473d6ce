/*
 * Receives main-thread events on behalf of a CoinRechargeDialogFragment and drives it. The
 * product-list event fills the dialog's two product slots and picks a default, the prepare-pay
 * event hands the server's parameters to the dialog's PayHelper, and a payment event closes the
 * dialog. Only prepare-pay events are filtered by the dialog's request tag.
 */
package coin.dialog

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.CommonUtils
import com.weldeto.haitangjiaoyou.R
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.coin.CoinRechargeProductListEvent
import com.obvovik.lanling.event.pay.PreparePayEvent
import com.obvovik.pay.event.PayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.obvovik.lanling.R as LanlingR

class CoinRechargeEventHandler(private val dialog: CoinRechargeDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreparePayEvent) {
        if (event.isNotFromThisRequestTag(dialog.requestTag)) {
            return
        }

        // Pay ways other than ALI_PAY and WECHAT_PAY start no payment.
        if (event.payWay == "ALI_PAY") {
            dialog.payHelper.payWithAlipay(event.params)
        } else if (event.payWay == "WECHAT_PAY") {
            dialog.payHelper.payWithWechat(event.params)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // There is no tag check here, so any payment event delivered to this handler dismisses the
        // dialog.
        dialog.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoinRechargeProductListEvent) {
        // Stored first so that the selectProduct call below can index into the list.
        dialog.products = event.products

        // Only indices 0 and 1 have slots, so a third or later product is kept in products but not
        // shown. Each slot gets a title, a price text and the product as its layout's tag; the
        // layout click passes that tag on to selectProduct.
        event.products.forEachIndexed { index, productDiscount ->
            when (index) {
                0 -> {
                    dialog.requireView().findViewById<TextView>(LanlingR.id.coin_thousand_title).text = productDiscount.subject
                    dialog.requireView().findViewById<TextView>(LanlingR.id.coin_thousand_subtitle).text = CommonUtils.getStringRes(R.string.coin_charge_dialog_price_suffix, productDiscount.price)
                    CommonUtils.setViewTagSimple(dialog.requireView().findViewById<View>(LanlingR.id.coin_thousand_layout), productDiscount)
                    val tipView = dialog.requireView().findViewById<TextView>(LanlingR.id.coin_thousand_tip)
                    val discountDesc = productDiscount.discountDesc
                    // The tip is shown only when the discount description is non-empty, and hidden
                    // when it is null or empty.
                    if (!TextUtils.isEmpty(discountDesc)) {
                        tipView?.visibility = View.VISIBLE
                        tipView?.text = discountDesc
                    } else {
                        tipView?.visibility = View.GONE
                    }
                }
                1 -> {
                    dialog.requireView().findViewById<TextView>(LanlingR.id.coin_thirty_title).text = productDiscount.subject
                    dialog.requireView().findViewById<TextView>(LanlingR.id.coin_thirty_subtitle).text = CommonUtils.getStringRes(R.string.coin_charge_dialog_price_suffix, productDiscount.price)
                    CommonUtils.setViewTagSimple(dialog.requireView().findViewById<View>(LanlingR.id.coin_thirty_layout), productDiscount)
                    val tipView = dialog.requireView().findViewById<TextView>(LanlingR.id.coin_thirty_tip)
                    val discountDesc = productDiscount.discountDesc
                    if (!TextUtils.isEmpty(discountDesc)) {
                        tipView?.visibility = View.VISIBLE
                        tipView?.text = discountDesc
                    } else {
                        tipView?.visibility = View.GONE
                    }
                }
            }
        }

        // Defaults to the second product. A null product skips the click log. Skipped when there
        // are fewer than two products.
        if (event.products.size > 1) {
            dialog.selectProduct(1, null)
        }
    }
}

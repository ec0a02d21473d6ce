/*
 * Handles the main buy button, logging coin_first_recharge_btn_click on every click. When tvNowBuy
 * reads 立即拥有, it opens the coin product list, clears showFreeGetCoin and dismisses. For any other
 * text, it opens ChargeChoosePayDialog for the event's product and leaves this dialog open.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.TextView
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.feature.firstcharge.ChargeChoosePayDialog
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeNowBuyClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(
            bundle = CommonUtils.createBundleWrapper(event = "coin_first_recharge_btn_click")
        )
        if ("立即拥有" == dialog.rootView?.findViewById<TextView>(R.id.tvNowBuy)!!.text) {
            dialog.activity?.let {
                Router.getInstance().openCoinProductList(
                    activity = it,
                    from = dialog.fromPage
                )
            }
            dialog.showFreeGetCoin = false
            dialog.dismiss()
        } else {
            // With no firstChargeEvent, this branch does nothing beyond the logging.
            dialog.firstChargeEvent?.let {
                // The payment dialog is shown through the same fragment manager that holds this
                // dialog.
                val manager = dialog.parentFragmentManager
                val productId = it.productId
                val from = dialog.fromPage
                // The fields are set before show(), and productId comes from the event, not from
                // dialog.productId as chosen by the row handlers.
                val chargeChoosePayDialog = ChargeChoosePayDialog()
                chargeChoosePayDialog.productId = productId
                chargeChoosePayDialog.from = from
                chargeChoosePayDialog.show(manager, "ChargeChoosePayDialog")
            }
        }
    }
}

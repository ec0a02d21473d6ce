/*
 * Handles the more-charge click: it logs an event, routes to the coin product list when an
 * activity exists, and then resets showFreeGetCoin and dismisses the dialog.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeMoreChargeClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(
            bundle = CommonUtils.createBundleWrapper(event = "coin_first_recharge_dialog_more_click")
        )
        // Same flow as NewUserFirstChargeMoreChargeBClick. Without an activity, only the flag reset
        // and dismiss happen.
        dialog.activity?.let {
            // fromPage is passed unchanged as from, the same value that
            // NewUserFirstChargeNowBuyClick gives to ChargeChoosePayDialog.
            Router.getInstance().openCoinProductList(
                activity = it,
                from = dialog.fromPage
            )
        }
        dialog.showFreeGetCoin = false
        dialog.dismiss()
    }
}

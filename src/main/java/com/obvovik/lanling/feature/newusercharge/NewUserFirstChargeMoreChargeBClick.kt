/*
 * Handles a click by logging coin_first_recharge_dialog_more_click, opening the coin product list
 * with the dialog's fromPage as from, clearing showFreeGetCoin, and dismissing.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeMoreChargeBClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(
            bundle = CommonUtils.createBundleWrapper(event = "coin_first_recharge_dialog_more_click")
        )
        // Without an activity, only the logging, flag reset and dismiss take place.
        dialog.activity?.let {
            Router.getInstance().openCoinProductList(
                activity = it,
                from = dialog.fromPage
            )
        }
        dialog.showFreeGetCoin = false
        dialog.dismiss()
    }
}

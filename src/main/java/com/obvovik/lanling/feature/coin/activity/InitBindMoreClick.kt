/*
 * Click handler for the first-charge dialog's more option. It dismisses the dialog, logs the
 * click, then opens the coin product list.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.router.Router
import coin.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.util.CommonUtils

class InitBindMoreClick constructor(private val fragment: CoinRechargeWithFirstChargeDialogFragment): (View)->Unit {
    override fun invoke(v: View) {
        fragment.dismiss()
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("coin_first_recharge_dialog_more_click"))
        // When the fragment has no activity, no list opens. The from argument falls back to
        // coin_first_charge_dialog.
        val activity = fragment.activity ?: return
        Router.getInstance().openCoinProductList(
            activity,
            fragment.arguments?.getString("from") ?: "coin_first_charge_dialog"
        )
    }
}

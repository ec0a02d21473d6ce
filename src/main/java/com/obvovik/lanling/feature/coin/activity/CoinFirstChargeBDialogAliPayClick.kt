/*
 * Click handler that passes "ALI_PAY" to the first-charge B dialog's pay-way selection.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View

import coin.dialog.CoinFirstChargeBDialogFragment

private class CoinFirstChargeBDialogAliPayClick(private val fragment: CoinFirstChargeBDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.selectPayWayFor("ALI_PAY")
    }
}

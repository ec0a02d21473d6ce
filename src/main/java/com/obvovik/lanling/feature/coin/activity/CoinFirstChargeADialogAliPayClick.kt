/*
 * Click handler that picks Alipay in the first-charge A dialog by passing "ALI_PAY" to the
 * fragment.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View

import coin.dialog.CoinFirstChargeDialogFragment

/**
 * Holds the fragment so each click reaches the dialog that aliPayClickListener built it for.
 */
private class CoinFirstChargeADialogAliPayClick(private val fragment: CoinFirstChargeDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        // Only records the choice; the pay button handler later reads the ali_pay view's selected
        // state.
        fragment.setPayWay("ALI_PAY")
    }
}

/** The click handler CoinFirstChargeDialogFragment sets on its view. */
fun aliPayClickListener(fragment: CoinFirstChargeDialogFragment): (View) -> Unit = CoinFirstChargeADialogAliPayClick(fragment)

/*
 * Hands the from value straight to CoinRechargeDialogFragment.show, with no network check first.
 */
package com.obvovik.lanling.net

import coin.dialog.CoinRechargeDialogFragment

fun showCoinRechargeDialog(from: String) {
    CoinRechargeDialogFragment.show(from)
}

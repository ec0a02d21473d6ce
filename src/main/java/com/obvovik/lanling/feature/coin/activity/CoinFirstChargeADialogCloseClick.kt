package com.obvovik.lanling.feature.coin.activity

import android.view.View

import coin.dialog.CoinFirstChargeDialogFragment

/**
 * Close button that delegates to the fragment's dismiss().
 */
private class CoinFirstChargeADialogCloseClick(private val fragment: CoinFirstChargeDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismiss()
    }
}

/** The click handler CoinFirstChargeDialogFragment sets on its view. */
fun closeClickListener(fragment: CoinFirstChargeDialogFragment): (View) -> Unit = CoinFirstChargeADialogCloseClick(fragment)

package com.obvovik.lanling.feature.coin.activity

import android.view.View

import coin.dialog.CoinFirstChargeBDialogFragment

/**
 * Close button that delegates to the fragment's dismiss().
 */
private class CoinFirstChargeBDialogCloseClick(private val fragment: CoinFirstChargeBDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.dismiss()
    }
}

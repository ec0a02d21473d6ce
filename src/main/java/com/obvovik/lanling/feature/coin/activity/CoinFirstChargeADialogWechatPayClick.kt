/*
 * Click handler that picks WeChat Pay in the first-charge A dialog; the pay button handler later
 * reads the wechat_pay view's selected state.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View

import coin.dialog.CoinFirstChargeDialogFragment

/**
 * wechatPayClickListener builds one per fragment, so the choice goes to that dialog.
 */
private class CoinFirstChargeADialogWechatPayClick(private val fragment: CoinFirstChargeDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.setPayWay("WECHAT_PAY")
    }
}

/** The click handler CoinFirstChargeDialogFragment sets on its view. */
fun wechatPayClickListener(fragment: CoinFirstChargeDialogFragment): (View) -> Unit = CoinFirstChargeADialogWechatPayClick(fragment)

/*
 * Click handler that passes "WECHAT_PAY" to the first-charge B dialog's pay-way selection.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View

import coin.dialog.CoinFirstChargeBDialogFragment

private class CoinFirstChargeBDialogWechatPayClick(private val fragment: CoinFirstChargeBDialogFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.selectPayWayFor("WECHAT_PAY")
    }
}

/*
 * Click handler that tells the given recharge dialog fragment to select the WECHAT_PAY payment
 * way.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import coin.dialog.CoinRechargeDialogFragment

class WechatPayClickListener(private val fragment: CoinRechargeDialogFragment) : ((View) -> Unit) {
    override fun invoke(it: View) {
        CoinRechargeDialogFragment.selectPayWayFor(fragment, "WECHAT_PAY")
    }
}

/*
 * Click handler for the first-charge recharge dialog that selects Alipay by passing "ALI_PAY" to
 * selectPayMethod.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import coin.dialog.CoinRechargeWithFirstChargeDialogFragment

class InitBindAliPayClick constructor(private val fragment: CoinRechargeWithFirstChargeDialogFragment): (View)->Unit {
    override fun invoke(v: View) {
        fragment.selectPayMethod("ALI_PAY")
    }

}

/*
 * Click handler for the first-charge recharge dialog that selects WeChat Pay by passing
 * "WECHAT_PAY" to selectPayMethod.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import coin.dialog.CoinRechargeWithFirstChargeDialogFragment

class InitBindWechatPayClick constructor(private val fragment: CoinRechargeWithFirstChargeDialogFragment): (View)->Unit {

    override fun invoke(v: View) {
        fragment.selectPayMethod("WECHAT_PAY")

    }

}

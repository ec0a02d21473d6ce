/*
 * Click handler that closes the first-charge recharge dialog by dismissing its fragment.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import coin.dialog.CoinRechargeWithFirstChargeDialogFragment

class InitBindCloseClick constructor(private val fragment: CoinRechargeWithFirstChargeDialogFragment): (View)->Unit {
    override fun invoke(v: View) {
        fragment.dismiss()
    }

}

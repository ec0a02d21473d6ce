/*
 * Click handler that closes the given recharge dialog fragment through its dismissDialog.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import coin.dialog.CoinRechargeDialogFragment

class DismissClickListener(private val fragment: CoinRechargeDialogFragment) : ((View) -> Unit) {
    override fun invoke(it: View) {
        fragment.dismissDialog()
    }
}

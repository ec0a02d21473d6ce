/*
 * Has the same body as BankSelectListener: on a click it calls selectBankAccount with the stored
 * activity and event.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent

class BankTapListener(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent) : (View) -> Unit {
    override fun invoke(view: View) {
        CoinExchangeDetailActivity.selectBankAccount(activity, event)
    }
}

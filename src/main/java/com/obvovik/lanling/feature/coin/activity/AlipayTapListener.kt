/*
 * Has the same body as AlipaySelectListener: on a click it calls selectAlipayAccount with the
 * stored activity and event.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent

class AlipayTapListener(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent) : (View) -> Unit {
    override fun invoke(view: View) {
        CoinExchangeDetailActivity.selectAlipayAccount(activity, event)
    }
}

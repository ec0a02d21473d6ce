/*
 * Click handler that opens the withdraw bind page for the event's wechatAccount, passing that
 * account object to the router unchanged.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent
import com.obvovik.lanling.router.Router

class WechatAccountOpenListener(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent) : (View) -> Unit {
    override fun invoke(view: View) {
        Router.getInstance().openWithdrawBindInfo(activity, event.wechatAccount)
    }
}

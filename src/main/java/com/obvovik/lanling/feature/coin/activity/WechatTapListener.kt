/*
 * Has the same body as WechatSelectListener: on a click it calls selectWechatAccount with the
 * stored activity and event.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent

class WechatTapListener(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent) : (View) -> Unit {
    override fun invoke(view: View) {
        CoinExchangeDetailActivity.selectWechatAccount(activity, event)
    }
}

/*
 * Click handler that forwards to CoinExchangeDetailActivity.selectWechatAccount, which either
 * opens the bind page or toggles the wechat radio button.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.event.coin.CoinPayAccountEvent

class WechatSelectListener(private val activity: CoinExchangeDetailActivity, private val event: CoinPayAccountEvent) : (View) -> Unit {
    override fun invoke(view: View) {
        CoinExchangeDetailActivity.selectWechatAccount(activity, event)
    }
}

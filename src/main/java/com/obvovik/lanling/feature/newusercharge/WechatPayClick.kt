package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.ChargeChoosePayDialog

/**
 * Wechat pay button on the pay type ui
 */
class WechatPayClick(private val dialog: ChargeChoosePayDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // The clicked view is ignored; only this pay type key matters.
        dialog.requestPay("WECHAT_PAY")
    }
}

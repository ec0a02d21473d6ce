package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.ChargeChoosePayDialog

/**
 * Ali pay button on the pay type ui
 */
class AliPayClick(private val dialog: ChargeChoosePayDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // The clicked view is ignored; only this pay type key matters.
        dialog.requestPay("ALI_PAY")
    }
}

package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargePayBClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    override fun invoke(view: View) {
        // Pays with the method NewUserFirstChargeWechatPayBClick or NewUserFirstChargeAliPayBClick
        // last stored. Ignored when there is no charge event.
        if (dialog.firstChargeEvent != null) {
            dialog.startPay(dialog.defaultPayWay)
        }
    }
}

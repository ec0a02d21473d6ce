/*
 * Handles the pay click in the A layout. It sets payProductName to 消息加油包 even when there is no
 * event, and calls startPay with defaultPayWay only when firstChargeEvent exists.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargePayAClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    override fun invoke(view: View) {
        dialog.payProductName = "消息加油包"
        if (dialog.firstChargeEvent != null) {
            dialog.startPay(dialog.defaultPayWay)
        }
    }
}

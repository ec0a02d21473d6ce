package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.NewUserFirstChargeDialog2

class NewUserFirstChargeCoinDialogBindB5(private val dialog: NewUserFirstChargeDialog2) :
    (View) -> Unit {

    override fun invoke(view: View) {
        // Pays with the method B3 or B4 last stored. Ignored when there is no charge event.
        if (dialog.firstChargeEvent != null) {
            dialog.startPay(dialog.defaultPayWay)
        }
    }
}

/*
 * Handles a click by dismissing the dialog, without changing showFreeGetCoin or any other dialog
 * field.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeCloseAClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}

package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeCloseBClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {
    /**
     * Plain dismiss that leaves showFreeGetCoin unchanged, unlike
     * NewUserFirstChargeMoreChargeBClick.
     */
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}

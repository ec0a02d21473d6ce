package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.NewUserFirstChargeDialog2

class NewUserFirstChargeCloseBClick(private val dialog: NewUserFirstChargeDialog2) :
    (View) -> Unit {
    /**
     * Plain dismiss that leaves showFreeGetCoin unchanged, unlike
     * NewUserFirstChargeMoreChargeBClick.
     */
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}

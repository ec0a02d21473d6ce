package com.obvovik.lanling.feature.newusercharge

import android.view.View
import app.feature.firstcharge.NewUserFirstChargeDialog2

/**
 * Click handler that only dismisses the dialog.
 */
class NewUserFirstChargeCloseAClick(private val dialog: NewUserFirstChargeDialog2) :
    (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}

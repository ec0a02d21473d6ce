package com.obvovik.lanling.feature.newusercharge

import android.view.View

/**
 * Close button on the first charge ui
 */
class CloseDialogClick(private val dialog: NewUserFirstChargeCoinABTestDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // Dismisses without clearing selectedPayWay on the dialog.
        dialog.dismissDialog()
    }
}

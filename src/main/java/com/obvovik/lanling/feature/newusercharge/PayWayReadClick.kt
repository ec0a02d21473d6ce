package com.obvovik.lanling.feature.newusercharge

import android.view.View

/**
 * Reads the selected pay way of the first charge dialog
 */
class PayWayReadClick(private val dialog: NewUserFirstChargeCoinABTestDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // Reads the current choice without changing the dialog or images.
        val way = dialog.selectedPayWay
    }
}

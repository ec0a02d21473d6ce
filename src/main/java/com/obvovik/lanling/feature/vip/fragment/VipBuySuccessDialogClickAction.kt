/*
 * Dismisses the VIP purchase success dialog when clicked, allowing state loss so the dismiss can
 * run after the host's state has been saved.
 */
package com.obvovik.lanling.feature.vip.fragment

import android.view.View
import app.vip.fragment.VipBuySuccessDialog

internal class VipBuySuccessDialogClickAction(private val dialog: VipBuySuccessDialog) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        dialog.dismissAllowingStateLoss()
    }
}

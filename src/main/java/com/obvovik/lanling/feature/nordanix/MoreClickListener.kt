/*
 * Clears the dialog's free-coin flag, refreshes the dialog and logs the click. Then it opens the
 * coin product list, but only while the dialog is attached to an activity.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.router.Router

class MoreClickListener(private val dialog: NewUserNordaNixDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.shouldShowFreeCoin = false
        dialog.refreshView()
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("coin_first_recharge_dialog_more_click"))
        val activity = dialog.activity
        if (activity != null) {
            // Falls back to the default source label when no "from" argument was given.
            val from = dialog.arguments?.getString("from") ?: "coin_first_charge_dialog"
            Router.getInstance().openCoinProductList(activity, from)
        }
    }
}

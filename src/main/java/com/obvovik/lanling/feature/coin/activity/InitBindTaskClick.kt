/*
 * Click handler for the first-charge dialog's task option. It dismisses the dialog, logs the click
 * and opens the mission list.
 */
package com.obvovik.lanling.feature.coin.activity

import android.view.View
import com.obvovik.lanling.router.Router
import coin.dialog.CoinRechargeWithFirstChargeDialogFragment
import app.util.CommonUtils

class InitBindTaskClick constructor(private val fragment: CoinRechargeWithFirstChargeDialogFragment): (View)->Unit {
    override fun invoke(v: View) {
        fragment.dismiss()
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("coin_first_recharge_dialog_task_click"))
        // The activity is read after dismiss; if the fragment has none, the mission list is not
        // opened.
        val activity = fragment.activity ?: return
        Router.getInstance().openMissionList(activity)
    }
}

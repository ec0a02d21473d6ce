/*
 * Handles a click whose action depends on the current text of tvFreeCoin. The text 更多充值 opens the
 * coin product list, and any other text opens the mission list. Both paths log their own event
 * first, then clear showFreeGetCoin and dismiss.
 */
package com.obvovik.lanling.feature.newusercharge

import android.view.View
import android.widget.TextView
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import app.util.CommonUtils
import app.feature.firstcharge.NewUserFirstChargeCoinDialog

class NewUserFirstChargeFreeCoinClick(private val dialog: NewUserFirstChargeCoinDialog) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // This is an exact text match, and !! throws when rootView or tvFreeCoin is missing.
        if (dialog.rootView?.findViewById<TextView>(R.id.tvFreeCoin)!!.text == "更多充值") {
            CommonUtils.logBundleWrapper(
                bundle = CommonUtils.createBundleWrapper(event = "coin_first_recharge_dialog_more_click")
            )
            // With a null activity, navigation is skipped, but the flag reset and dismiss below
            // still run.
            dialog.activity?.let {
                Router.getInstance().openCoinProductList(
                    activity = it,
                    from = dialog.fromPage
                )
            }
        } else {
            CommonUtils.logBundleWrapper(
                bundle = CommonUtils.createBundleWrapper(event = "coin_first_recharge_dialog_task_click")
            )
            dialog.activity?.let {
                Router.getInstance().openMissionList(it)
            }
        }
        dialog.showFreeGetCoin = false
        dialog.dismiss()
    }
}

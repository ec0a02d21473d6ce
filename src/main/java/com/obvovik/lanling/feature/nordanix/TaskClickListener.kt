/*
 * Clears the dialog's free-coin flag, refreshes the dialog and logs the click. Then it opens the
 * mission list, but only while the dialog has an activity.
 */
package com.obvovik.lanling.feature.nordanix

import android.view.View
import app.util.CommonUtils
import com.obvovik.lanling.router.Router

class TaskClickListener(private val dialog: NewUserNordaNixDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.shouldShowFreeCoin = false
        dialog.refreshView()
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("coin_first_recharge_dialog_task_click"))
        val activity = dialog.activity
        if (activity != null) {
            Router.getInstance().openMissionList(activity)
        }
    }
}

/*
 * Shows the VIP purchase success dialog for a push. takeAction takes the current activity from
 * ActivityHolder, waits until it is resumed, then shows VipBuySuccessDialog with the push's "icon"
 * string in its arguments.
 */
package com.obvovik.lanling.feature.serverpush.event

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import `in`.srain.cube.request.JsonData
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.vip.fragment.VipBuySuccessDialog

/**
 *  购买ＶＩＰ成功
 *
 */
class BuyVipSuccessPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun takeAction() {
        val activity = ActivityHolder.getInstance().activity
        if (activity != null) {
            activity.lifecycleScope.launchWhenResumed {
                val fragmentManager = activity.supportFragmentManager
                val icon = jsonData.optString("icon")
                val bundle = Bundle()
                bundle.putSerializable("icon", icon)
                val dialog = VipBuySuccessDialog()
                dialog.arguments = bundle
                dialog.show(fragmentManager, VipBuySuccessDialog.TAG)
            }
        }
        // Runs whether or not an activity was found, and right after the dialog is scheduled
        // rather than from the dialog itself.
        complete()
    }

}

/*
 * Shows GoldCoinPackDialog with the push's "content" text once the current activity is resumed.
 * With no activity only complete(), which runs right after scheduling, takes effect.
 */
package com.obvovik.lanling.feature.serverpush.event

import androidx.lifecycle.lifecycleScope
import `in`.srain.cube.request.JsonData
import e.i0.app.init.ActivityHolder
import app.push.action.BaseJsonAction
import app.vip.dialog.GoldCoinPackDialog

class ExclusiveGoldCoinsForNoblesPush(val jsonData: JsonData) : BaseJsonAction(jsonData) {

    override fun takeAction() {

        val activity = ActivityHolder.getInstance().activity
        if (activity != null) {
            activity.lifecycleScope.launchWhenResumed {
                // Read inside the coroutine, at the moment the dialog is built.
                val content = jsonData.optString("content")
                val fragmentManager = activity.supportFragmentManager
                val dialog = GoldCoinPackDialog()
                dialog.content = content
                dialog.show(fragmentManager, "GoldCoinPackDialog")
            }
        }
        complete()
    }

}

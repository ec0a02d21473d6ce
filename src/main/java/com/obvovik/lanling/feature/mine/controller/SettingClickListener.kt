/*
 * Click handler that opens SettingActivity through Router, using the activity that hosts the
 * controller's fragment.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.feature.setting.activity.SettingActivity
import com.obvovik.lanling.router.Router

class SettingClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(v: View) {
        // A fragment with no activity ends the click without navigating.
        val activity = controller.fragment.activity ?: return
        Router.getInstance().openActivityClass(activity, SettingActivity::class.java)
    }
}

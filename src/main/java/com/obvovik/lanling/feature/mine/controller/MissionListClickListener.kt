/*
 * Click handler that opens the mission list through Router, and ignores the click when the
 * controller's fragment has no activity.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router

class MissionListClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val activity = controller.fragment.activity ?: return
        Router.getInstance().openMissionList(activity)
    }
}

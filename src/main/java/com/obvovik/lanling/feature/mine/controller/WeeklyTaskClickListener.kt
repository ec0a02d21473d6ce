/*
 * Logs the Female_system_WeeklyTask_click_me event and then opens the goddess week page.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router
import app.util.CommonUtils

class WeeklyTaskClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        CommonUtils.logBundleWrapper(CommonUtils.createBundleWrapper("Female_system_WeeklyTask_click_me"))
        // The activity is passed on with no early return, so a detached fragment still reaches the
        // router.
        Router.getInstance().openGoddessWeek(controller.fragment.activity)
    }
}

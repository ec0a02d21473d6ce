/*
 * Click handler that opens GuardListActivity through Router, starting from the activity that hosts
 * the controller's fragment.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.feature.guard.activity.GuardListActivity
import com.obvovik.lanling.router.Router

class GuardListClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        // A detached fragment has no activity, so the click does nothing.
        val activity = controller.fragment.activity ?: return
        Router.getInstance().openActivityClass(activity, GuardListActivity::class.java)
    }
}

/*
 * Click handler that reads a cached Boolean tag from the clicked view and, based on it, picks one
 * of two Router entry points for the goddess info screen.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router
import app.util.CommonUtils

class GoddessInfoClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(v: View) {
        // A null cached tag ends the click with nothing opened.
        val hasLabel = CommonUtils.getTagCached(v) as Boolean? ?: return
        if (hasLabel) {
            val activity = controller.fragment.activity ?: return
            Router.getInstance().openGoddessInfo(activity)
        } else {
            // This branch passes the activity on without a null check.
            Router.getInstance().openGoddessInfoSafely(controller.fragment.activity)
        }
    }
}

/*
 * Reads a cached Boolean tag from the clicked view and opens the goddess info screen through one
 * of two Router methods chosen by that flag.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.router.Router
import app.util.CommonUtils

class GoddessInfoSafeClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {
    override fun invoke(v: View) {
        // The click does nothing when the view has no cached tag.
        val hasLabel = CommonUtils.getTagCached(v) as Boolean? ?: return
        if (hasLabel) {
            val activity = controller.fragment.activity ?: return
            Router.getInstance().openGoddessInfo(activity)
        } else {
            // The activity goes to openGoddessInfoSafely even when it is null.
            Router.getInstance().openGoddessInfoSafely(controller.fragment.activity)
        }
    }
}

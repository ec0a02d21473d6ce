/*
 * Opens the visitor history for the uid cached as the clicked view's tag, then hides the
 * visitor_count view in the fragment's layout.
 */
package com.obvovik.lanling.feature.mine.controller

import android.view.View
import android.widget.TextView
import app.mine.controller.MainMineViewController
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import app.util.CommonUtils

/**
 * 访客记录点击事件
 */
class VisitorHistoryClickListener(private val controller: MainMineViewController) :
    Function1<View, Unit> {

    override fun invoke(view: View) {
        val activity = controller.fragment.activity ?: return
        // When the view has no cached uid, nothing is opened and the count stays visible.
        val uid = CommonUtils.getTagCached(view) as String? ?: return
        Router.getInstance().openVisitorHistory(activity, uid)
        // The count is hidden only after navigation has been requested.
        controller.fragment.view?.findViewById<TextView>(R.id.visitor_count)!!.visibility = View.GONE
    }
}

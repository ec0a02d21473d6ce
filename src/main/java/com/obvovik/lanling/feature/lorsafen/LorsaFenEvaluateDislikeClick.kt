package com.obvovik.lanling.feature.lorsafen

import android.view.View
import android.widget.TextView
import app.feature.lorsafen.LorsaFenEvaluateDialog
import app.lorsafen.request.LorsaFenRequests
import app.util.CommonUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum

/**
 * Dislike button: rates the matched user (the view's tag) bad and leaves only this choice shown.
 */
class LorsaFenEvaluateDislikeClick(val dialog: LorsaFenEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        val user = CommonUtils.getTagCached<Any>(it) as User? ?: return
        LorsaFenRequests.submitEvaluate(Any(), user.uid, EvaluateEnum.BAD)
        dialog.rootView?.findViewById<TextView>(R.id.like)?.visibility = View.GONE
    }
}

/*
 * Click handler for a negative evaluation: it reads the User cached as the clicked view's tag,
 * logs and submits a BAD evaluation for that user's uid, then hides the like button in the dialog.
 */
package com.obvovik.lanling.feature.rallalia

import android.view.View
import android.widget.TextView
import app.rallalia.dialog.RallaLiaEvaluateDialog
import app.rallalia.log.RallaLiaLogger
import app.rallalia.request.RallaLiaRequests
import app.util.CommonUtils
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.rallalia.datamodel.EvaluateEnum

class EvaluateBadAction(val dialog: RallaLiaEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        // A null tag ends the handler before anything is logged or submitted.
        val user = CommonUtils.getTagCached<Any>(it) as User? ?: return
        RallaLiaLogger.logEvaluateRequest(EvaluateEnum.BAD)
        RallaLiaRequests.submitEvaluate(Any(), user.uid, EvaluateEnum.BAD)
        dialog.rootView?.findViewById<TextView>(R.id.like)?.visibility = View.GONE
    }
}

/*
 * Click handler for a positive evaluation: it takes the User from the clicked view's tag, logs and
 * submits GOOD for that uid, and hides the dislike button.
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

class EvaluateGoodAction(val dialog: RallaLiaEvaluateDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        // A null tag ends the handler before any logging or request.
        val user = CommonUtils.getTagCached<Any>(it) as User? ?: return
        RallaLiaLogger.logEvaluateRequest(EvaluateEnum.GOOD)
        RallaLiaRequests.submitEvaluate(Any(), user.uid, EvaluateEnum.GOOD)
        dialog.rootView?.findViewById<TextView>(R.id.dislike)?.visibility = View.GONE
    }
}
